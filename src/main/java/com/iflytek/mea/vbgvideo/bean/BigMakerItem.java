/*
 * Models the category response as a three-level tree. categoryDtos holds the top-level categories;
 * each has second-level childCategorys (ChildCategorysBeanX), and each of those lists third-level
 * ChildCategorysBean entries. The fields have no setters and are filled by JSON parsing.
 * CategoryFragment picks a top-level entry by index and then matches a second-level name.
 */
package com.iflytek.mea.vbgvideo.bean;

import java.util.List;

/**
 * 分类接口的返回：一级分类、二级分类、三级分类
 */
public class BigMakerItem {
    private String code;
    private String desc;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<CategoryDtosBean> categoryDtos;

        public List<CategoryDtosBean> getCategoryDtos() {
            return categoryDtos;
        }

        public static class CategoryDtosBean {
            private int id;
            private String name;
            /**
             * Any list in this tree may be null when the JSON omits it, so readers check before
             * iterating, as CategoryFragment does.
             */
            private List<ChildCategorysBeanX> childCategorys;

            public String getName() {
                return name;
            }

            public List<ChildCategorysBeanX> getChildCategorys() {
                return childCategorys;
            }

            public static class ChildCategorysBeanX {
                private int id;
                private String name;
                private List<ChildCategorysBean> childCategorys;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public List<ChildCategorysBean> getChildCategorys() {
                    return childCategorys;
                }

                public static class ChildCategorysBean {
                    private int id;
                    private String name;

                    public int getId() {
                        return id;
                    }

                    public String getName() {
                        return name;
                    }
                }
            }
        }
    }
}
