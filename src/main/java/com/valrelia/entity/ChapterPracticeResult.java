/*
 * First level of a two-level tree: a chapter with an id and a name that holds child entries. The
 * children's getName returns their title, and both levels are exposed through the FirstLevel and
 * SecondLevel getters.
 */
package com.valrelia.entity;

import com.valrelia.inter.FirstLevel;
import com.valrelia.inter.SecondLevel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//第一级 父亲
public class ChapterPracticeResult extends FirstLevel implements Serializable {

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getId() {
        return id;
    }

    public String id;
    public String name;
    //第二级 儿子
    public List<ChildrenBean> children = new ArrayList<>();

    /**
     * children starts as an empty list, so this returns an empty list rather than null unless the
     * field is replaced.
     */
    @Override
    public List<ChildrenBean> getChild() {
        return children;
    }

    public static class ChildrenBean extends SecondLevel {
        public String id;
        public String title;


        @Override
        public String getName() {
            return title;
        }

        @Override
        public String getId() {
            return id;
        }

    }

}
