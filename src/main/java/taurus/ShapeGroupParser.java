package taurus;

import android.util.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses a shape group from an object whose opening brace is already consumed. It leaves the
 * closing brace to the caller.
 */
class ShapeGroupParser {

    private ShapeGroupParser() {
    }

    static ShapeGroupModel parseGroup(JsonReader reader, AnimationComposition composition) throws IOException {
        String name = null;
        List<Content> items = new ArrayList<>();
        while (reader.hasNext()) {
            String nextName = reader.nextName();
            switch (nextName) {
                // Items the content parser returns as null are dropped. Order is kept.
                case "it":
                    reader.beginArray();
                    while (reader.hasNext()) {
                        Content item = ContentParser.parse(reader, composition);
                        if (item != null) {
                            items.add(item);
                        }
                    }
                    reader.endArray();
                    break;
                case "nm":
                    name = reader.nextString();
                    break;
                // Unknown keys are skipped, and name stays null if "nm" is missing.
                default:
                    reader.skipValue();
            }
        }

        return new ShapeGroupModel(name, items);
    }

}
