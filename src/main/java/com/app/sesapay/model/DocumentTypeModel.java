/*
 * Gson parses the identity document types reply into this class; each entry, under the JSON key
 * list, is an id and a display name.
 */
package com.app.sesapay.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DocumentTypeModel {

    @SerializedName("response")
    private String response;
    @SerializedName("message")
    private String message;
    /**
     * Null when the reply has no list key.
     */
    @SerializedName("list")
    private List<DocumentType> list;

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public List<DocumentType> getList() {
        return list;
    }

    /**
     * Static, so Gson can build entries without an outer instance.
     */
    public static class DocumentType {

        @SerializedName("id")
        private String id;
        @SerializedName("document_type")
        private String documentType;

        public String getId() {
            return id;
        }

        public String getDocumentType() {
            return documentType;
        }
    }
}
