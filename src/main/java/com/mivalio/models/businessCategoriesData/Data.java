package com.mivalio.models.businessCategoriesData;

import java.util.ArrayList;
import java.util.List;

/** The business categories of the marketplace. */
public class Data {
    /**
     * Starts empty, so a new instance holds no categories.
     */
    private List<Result> result = new ArrayList<>();

    public List<Result> getResult() {
        return result;
    }
}
