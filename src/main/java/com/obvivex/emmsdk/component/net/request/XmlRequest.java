package com.obvivex.emmsdk.component.net.request;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.StringWriter;

/**
 * A request sent to the server as XML: subclasses write it through serializer into builder.
 */
public abstract class XmlRequest {
    protected final Context context;
    protected final XmlSerializer serializer;
    protected final StringWriter builder = new StringWriter();

    public XmlRequest(Context context) {
        this.context = context;
        this.serializer = Xml.newSerializer();
        try {
            serializer.setOutput(builder);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public abstract String buildXml();
}
