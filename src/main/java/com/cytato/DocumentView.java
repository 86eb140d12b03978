package com.cytato;

import com.cytato.document.Document;

/**
 * A view that hosts documents: it takes the document commands itself and routes them to the
 * Document registered for each document type.
 */
public interface DocumentView extends Document {

    /**
     * Registers the handler for docType, replacing any earlier one.
     */
    void registerDocument(int docType, Document document);

    /**
     * Removes the handler registered under document's type.
     */
    void unRegisterDocument(Document document);

    /**
     * Removes the handler registered under docType.
     */
    void unRegisterDocument(int docType);

    /**
     * Releases the views and drops every handler and open document.
     */
    void destroy();
}
