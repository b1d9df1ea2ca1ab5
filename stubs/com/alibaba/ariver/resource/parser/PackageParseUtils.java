// Stand-in for the mini-app engine's package parser: reads an installed (unpacked) package folder.
package com.alibaba.ariver.resource.parser;

import com.alibaba.ariver.engine.api.resources.Resource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public final class PackageParseUtils {
    private PackageParseUtils() {
    }

    /** Every file under the package path, keyed by online host + its relative path. */
    public static Map<String, Resource> parsePackage(ParseContext context) {
        Map<String, Resource> result = new HashMap<>();
        if (context == null || context.packagePath == null) {
            return result;
        }
        File root = new File(context.packagePath);
        collect(root, root, context.onlineHost == null ? "" : context.onlineHost, result);
        return result;
    }

    private static void collect(File root, File file, String host, Map<String, Resource> out) {
        File[] children = file.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(root, child, host, out);
                continue;
            }
            String path = root.toURI().relativize(child.toURI()).getPath();
            try {
                String url = host + path;
                out.put(url, new Resource(url, Files.readAllBytes(child.toPath())));
            } catch (IOException ignored) {
                // an unreadable file is left out of the package
            }
        }
    }
}
