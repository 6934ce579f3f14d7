/*
 * Pairs an id with a display name as public CharSequence fields; the Context constructor ignores
 * its context and stores the same two values.
 */
package com.valrelia.entity;

import android.content.Context;

public class ActionItem {

    public ActionItem(CharSequence id, CharSequence name) {
        this.id = id;
        this.name = name;
    }


    /**
     * @param context 未使用
     * @param name    标题
     */
    public ActionItem(Context context, CharSequence id, CharSequence name) {
        this.id = id;
        this.name = name;
    }



    public CharSequence name;
    public CharSequence id;
}
