/*
 * Serializable wrapper around one list of default search key strings, exposed by a getter.
 */
package com.io.splash.bean;

import java.io.Serializable;
import java.util.List;

public class SearchKey implements Serializable {

    public List<String> default_search_key;

    public List<String> getDefault_search_key() {
        return default_search_key;
    }
}
