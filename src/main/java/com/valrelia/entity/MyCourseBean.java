/*
 * My Courses response: data splits what the user owns into group packages, single packages and
 * stand-alone classes. Both package lists use GpPackageBean, so one item type renders either list.
 */
package com.valrelia.entity;

import java.util.List;

/**
 * 我的课程 /api/user/myCourse
 */
public class MyCourseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<GpPackageBean> gpPackage;
        private List<GpPackageBean> singlePackage;
        private List<ClassBean> classes;

        public List<GpPackageBean> getGpPackage() {
            return gpPackage;
        }

        public List<GpPackageBean> getSinglePackage() {
            return singlePackage;
        }

        public List<ClassBean> getClasses() {
            return classes;
        }
    }
}
