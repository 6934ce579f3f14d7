/*
 * Loosely typed EventBus payload whose fields are all public strings. In the code shown, Tag "0"
 * comes with type and unionid from QQ login, and Tag "5" comes alone after a successful payment;
 * any field left unset stays null.
 */
package com.valrelia.entity.eventbus;

public class EventBusValue {
    public String Tag;
    public String type;
    public String number;
    public String balance;
    public String testClass;
    public String subject;
    public String exam;
    public String searchType;
    public String searchString;
    public String unionid;
    public String testPid;
    public String testCategories;
    public String bookDetails;
    public String pid;
    public String mtype;
}
