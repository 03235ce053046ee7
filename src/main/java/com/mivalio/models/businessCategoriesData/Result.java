package com.mivalio.models.businessCategoriesData;

/** A business category; is_all_category 1 stands for all of them, isCustomOrderActive 1 for custom orders. */
public class Result {
    private int id;
    private String name;
    /**
     * The field name is its JSON key, so renaming it stops the value being read.
     */
    private int is_all_category;
    private int isCustomOrderActive;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getIs_all_category() {
        return is_all_category;
    }

    public int getIsCustomOrderActive() {
        return isCustomOrderActive;
    }
}
