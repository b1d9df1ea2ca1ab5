/*
 * Reads one shape group object from Lottie animation JSON into a ShapeGroup made of its name and
 * its content items.
 */
package taurus;

import android.util.JsonReader;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.content.ContentModel;
import com.airbnb.lottie.model.content.ShapeGroup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class ShapeGroupParser {

    private ShapeGroupParser() {
    }

    /**
     * The reader must already be inside the group's object. This reads its keys up to the object's
     * end and leaves consuming that end to the caller. If there is no nm key, the name stays null.
     */
    static ShapeGroup parseGroup(JsonReader reader, LottieComposition composition) throws IOException {
        String name = null;
        List<ContentModel> items = new ArrayList<>();
        while (reader.hasNext()) {
            String nextName = reader.nextName();
            switch (nextName) {
                case "it":
                    reader.beginArray();
                    while (reader.hasNext()) {
                        ContentModel item = ContentParser.parse(reader, composition);
                        // Items that the content parser returns as null are dropped.
                        if (item != null) {
                            items.add(item);
                        }
                    }
                    reader.endArray();
                    break;
                case "nm":
                    name = reader.nextString();
                    break;
                default:
                    // The value of any other key is passed over, however deeply it is nested.
                    reader.skipValue();
            }
        }

        return new ShapeGroup(name, items);
    }

}
