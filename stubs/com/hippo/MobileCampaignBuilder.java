/*
 * Stand-in for the Hippo chat SDK's campaign options (see HippoConfig): it only carries a title.
 */
package com.hippo;

public class MobileCampaignBuilder {

    private final String title;

    private MobileCampaignBuilder(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public static class Builder {
        private String title;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public MobileCampaignBuilder build() {
            return new MobileCampaignBuilder(title);
        }
    }
}
