/*
 * Gson fills these fields by name from the OCR JSON, so words_result must keep that exact
 * spelling. Only each line's box is read; other keys in the answer are ignored by Gson's default
 * mapping.
 */
package com.valnotia.aminer.adapter;

import java.util.List;

/**
 * Gson model of the OCR service's answer: each recognised line with its box.
 */
public class PositionBean {
    private List<WordResult> words_result;

    public List<WordResult> getWords_result() {
        return words_result;
    }

    public static class WordResult {
        private Location location;

        public Location getLocation() {
            return location;
        }

        public static class Location {
            /**
             * Box edges and size as given in the answer; Gson leaves a missing key at 0.
             */
            private int top;
            private int left;
            private int width;
            private int height;

            public int getTop() {
                return top;
            }

            public int getLeft() {
                return left;
            }

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }
        }
    }
}
