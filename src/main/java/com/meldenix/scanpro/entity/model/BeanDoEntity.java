/*
 * Groups a header string with a list of DocEntity records. header starts null, while listDoc
 * starts as an empty ArrayList, so getListDoc is non-null unless setListDoc(null) is called.
 */
package com.meldenix.scanpro.entity.model;

import com.meldenix.scanpro.entity.realm.DocEntity;

import java.util.ArrayList;
import java.util.List;

public class BeanDoEntity {
    private String header=null;
    private List<DocEntity> listDoc=new ArrayList<>();

    public String getHeader() {
        return header;
    }

    public List<DocEntity> getListDoc() {
        return listDoc;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setListDoc(List<DocEntity> listDoc) {
        this.listDoc = listDoc;
    }
}
