/*
 * Groups four nested static classes that declare no fields or methods.
 */
package com.valrelia.entity;

public class HotCourse {


    public static class Course {

    }


    public static class Library {

    }


    public static class Question {

    }


    public static class Book {

    }

}
