package com.mivalio.models.bannersData;

import java.util.ArrayList;
import java.util.List;

/** The banners of the home screen. */
public class BannersData {
    /**
     * Starts empty, so no banners gives an empty list, not null.
     */
    private List<Banner> banner = new ArrayList<>();

    public List<Banner> getBanner() {
        return banner;
    }
}
