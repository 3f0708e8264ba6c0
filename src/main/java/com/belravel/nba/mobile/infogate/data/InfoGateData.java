/*
 * Carries a multi-page profile form as Source loads it for the SSOForm content type with Gson. The
 * data holds pages; each page has a Meta with its look and terms, a Header with the titles shown
 * above it, and a list of InfoGateFieldData fields it asks for. Every class here is Serializable,
 * so the whole form can travel in an Intent or Bundle extra as one object. The getters return the
 * stored lists themselves and give null for any part the data left out.
 */
package com.belravel.nba.mobile.infogate.data;

import java.io.Serializable;
import java.util.List;

/** A multi-page profile form sent by the server: each page has its meta, its header and its fields. */
public class InfoGateData implements Serializable {

    /**
     * Null when the data has no pages key, so a reader has to check it before iterating.
     */
    private List<Page> pages;

    public List<Page> getPages() {
        return pages;
    }

    public static class Page implements Serializable {
        private Meta meta;
        private Header header;
        private List<InfoGateFieldData> fields;

        public Meta getMeta() {
            return meta;
        }

        public Header getHeader() {
            return header;
        }

        public List<InfoGateFieldData> getFields() {
            return fields;
        }

        public static class Header implements Serializable {
            private String title;
            private String subTitle;

            public String getTitle() {
                return title;
            }

            public String getSubTitle() {
                return subTitle;
            }
        }

        public static class Meta implements Serializable {
            /**
             * Starts as an empty string, so getStyle is not null when the data omits style.
             */
            private String style = "";
            private String title;
            private String backgroundImgUrl;
            private boolean skip;
            private String termsAndConditionsLabel;
            private String termsAndConditionsURL;
            private String termsAndConditionsHtml;

            public String getStyle() {
                return style;
            }

            public String getTitle() {
                return title;
            }

            /**
             * The one setter in the form, so a screen can replace a page title after loading; the
             * change stays on this object only.
             */
            public void setTitle(String title) {
                this.title = title;
            }

            public String getBackgroundImgUrl() {
                return backgroundImgUrl;
            }

            /**
             * Primitive, so a missing skip key reads as false.
             */
            public boolean getSkip() {
                return skip;
            }

            public String getTermsAndConditionsLabel() {
                return termsAndConditionsLabel;
            }

            public String getTermsAndConditionsURL() {
                return termsAndConditionsURL;
            }

            public String getTermsAndConditionsHtml() {
                return termsAndConditionsHtml;
            }
        }
    }
}
