/*
 * ResultDetailsActivity hands Gson the data.detail array directly, turning each element into a
 * DetailDTO, so field names must match the backend's keys. Any key absent from an entry leaves its
 * field null, contact included, so nested values need a null check before use.
 */
package com.valnotia.aminer.adapter;

import java.util.List;

/**
 * Gson model of the person-search backend's answers.
 */
public class ResultBean {

    public static class DataDTO {
        private List<DetailDTO> detail;

        public List<DetailDTO> getDetail() {
            return detail;
        }

        public static class DetailDTO {
            /**
             * Compared with equals against the id extra to pick one person's entries on the
             * details screen.
             */
            private String id;
            private String name;
            private String nameZh;
            private String avatar;
            private String org;
            private String orgZh;
            /**
             * Null when the entry has no contact object; such a person shows an empty occupation
             * in the list.
             */
            private Contact contact;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getNameZh() {
                return nameZh;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getOrg() {
                return org;
            }

            public String getOrgZh() {
                return orgZh;
            }

            public Contact getContact() {
                return contact;
            }

            public static class Contact {
                private String affiliation;
                private String affiliationZh;

                public String getAffiliation() {
                    return affiliation;
                }

                public String getAffiliationZh() {
                    return affiliationZh;
                }
            }
        }
    }
}
