package snapshot;

import core.Path;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Data at one location: a leaf value (String, Long, Double or Boolean) or children in key order.
 * A node with neither is empty and reads as null.
 */
public final class Node {
    public static final Node EMPTY = new Node(null, new TreeMap<>());
    public final Object value;
    public final TreeMap<NodeKey, Node> children;

    public Node(Object value, TreeMap<NodeKey, Node> children) {
        this.value = value;
        this.children = children;
    }

    /**
     * Builds a node from what org.json's JSONTokener.nextValue gives; array items are keyed by
     * index, and null items and children are dropped.
     */
    public static Node fromJson(Object json) {
        if (json == null || json == JSONObject.NULL) {
            return EMPTY;
        }
        TreeMap<NodeKey, Node> children = new TreeMap<>();
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                put(children, key, object.opt(key));
            }
        } else if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            for (int i = 0; i < array.length(); i++) {
                put(children, Integer.toString(i), array.opt(i));
            }
        } else {
            return new Node(json instanceof Integer ? Long.valueOf((Integer) json) : json, children);
        }
        return children.isEmpty() ? EMPTY : new Node(null, children);
    }

    private static void put(TreeMap<NodeKey, Node> children, String key, Object json) {
        Node child = fromJson(json);
        if (child != EMPTY) {
            children.put(new NodeKey(key), child);
        }
    }

    public Node getChild(NodeKey key) {
        Node child = children.get(key);
        return child == null ? EMPTY : child;
    }

    public Node getChild(Path path) {
        Node node = this;
        for (NodeKey key : path.keys) {
            node = node.getChild(key);
        }
        return node;
    }

    public Object getValue() {
        return toValue(false);
    }

    /**
     * Children become a Map in key order. Unless exportFormat is set, children keyed 0..n that
     * fill at least half of that range become a List, with null in the gaps.
     */
    public Object toValue(boolean exportFormat) {
        if (children.isEmpty()) {
            return value;
        }
        int max = -1;
        boolean isArray = !exportFormat;
        for (NodeKey key : children.keySet()) {
            if (key.intValue == null || key.intValue < 0) {
                isArray = false;
                break;
            }
            max = Math.max(max, key.intValue);
        }
        if (isArray && max < 2 * children.size()) {
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i <= max; i++) {
                list.add(getChild(new NodeKey(Integer.toString(i))).toValue(false));
            }
            return list;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<NodeKey, Node> child : children.entrySet()) {
            map.put(child.getKey().key, child.getValue().toValue(exportFormat));
        }
        return map;
    }
}
