/*
 * A read-only record of a banner's name, image, link settings and storefront id, passed to
 * RestaurantListingInterface.redirectToMerchant.
 */
package com.mivalio.models.bannersData;

/** A home-screen banner: it opens externalLink when externalLinkToggle is 1, else its storefront. */
public class Banner {
    private String name;
    private String image;
    private int externalLinkToggle;
    private String externalLink;
    /**
     * Boxed, so it may be null; redirectToMerchant also takes a boxed id.
     */
    private Integer storefrontUserId;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getExternalLinkToggle() {
        return externalLinkToggle;
    }

    public String getExternalLink() {
        return externalLink;
    }

    public Integer getStorefrontUserId() {
        return storefrontUserId;
    }
}
