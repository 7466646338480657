package com.meldenix.scanpro.entity.model;

import java.util.List;

/**
 * Reply of the handwriting OCR call: one entry per recognised line; words_result is null when the
 * service reports an error.
 */
public class BaiduWordModel {
    private List<WordsResultBean> words_result;

    public List<WordsResultBean> getWords_result() {
        return words_result;
    }

    public static class WordsResultBean {
        private String words;

        public String getWords() {
            return words;
        }
    }
}
