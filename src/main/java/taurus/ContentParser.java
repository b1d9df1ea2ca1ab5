/*
 * Reaches lottie's package-private content parser through reflection. It finds the method once,
 * caches it and then calls it statically, so every failure reaches the caller as a single
 * IOException type.
 */
package taurus;

import android.util.JsonReader;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.content.ContentModel;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Parses one shape-layer item with lottie's own content parser, which lottie keeps package-private.
 */
final class ContentParser {

    private static Method parse;

    private ContentParser() {
    }

    static ContentModel parse(JsonReader reader, LottieComposition composition) throws IOException {
        try {
            // The lookup runs only on the first call, and later calls reuse the cached method.
            if (parse == null) {
                Method m = Class.forName("com.airbnb.lottie.parser.ContentModelParser")
                        .getDeclaredMethod("parse", JsonReader.class, LottieComposition.class);
                m.setAccessible(true);
                parse = m;
            }
            return (ContentModel) parse.invoke(null, reader, composition);
        } catch (InvocationTargetException e) {
            // An IOException thrown inside the parser is rethrown unchanged; any other cause is
            // wrapped, so the method keeps one checked exception.
            if (e.getCause() instanceof IOException) {
                throw (IOException) e.getCause();
            }
            throw new IOException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IOException(e);
        }
    }
}
