/*
 * Lets response code walk a value that BinaryProtocol has already decoded (String, Long, Boolean,
 * byte[], Map, List) as a stream of tokens. It keeps a stack of levels, each a list of items with
 * a cursor. Entering an object or array pushes a level, the matching end call pops it, and the
 * read methods check the item under the cursor and advance it. An object is flattened into
 * alternating names and values, so a name is read like any string. A peeking reader copies every
 * cursor, so reading from it never moves this reader.
 */
package com.jallevo.networking.protocol;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A {@link ProtocolReader} over a value already read by {@link BinaryProtocol}.
 */
public final class ValueReader implements ProtocolReader {

    /** The items of one level: an object's names and values in turn, an array's elements. */
    private static final class Level {
        /**
         * For an object, names sit at even positions and their values at the odd position after
         * each name.
         */
        final List<Object> items;
        final boolean isObject;
        /**
         * Position of the next unread item; equal to items.size() once the level is used up.
         */
        int index;

        Level(List<Object> items, boolean isObject, int index) {
            this.items = items;
            this.isObject = isObject;
            this.index = index;
        }
    }

    /**
     * The top of the deque is the level being read; the bottom is always the one-item root level
     * built by the public constructor.
     */
    private final Deque<Level> levels = new ArrayDeque<>();

    public ValueReader(Object value) {
        // Wrapping the whole value in a one-element list makes reading it an ordinary advance of
        // the root level; once that index reaches 1, peek reports END_DOCUMENT.
        levels.push(new Level(Collections.singletonList(value), false, 0));
    }

    private ValueReader(ValueReader other) {
        // The descending iterator runs from bottom to top, so pushing in that order rebuilds the
        // stack with the same top. Each Level is copied so that cursors move apart, while the item
        // lists themselves are shared; this class never changes them.
        Iterator<Level> it = other.levels.descendingIterator();
        while (it.hasNext()) {
            Level level = it.next();
            levels.push(new Level(level.items, level.isObject, level.index));
        }
    }

    @Override
    public TypeToken peek() throws SerializationException {
        Level level = levels.peek();
        // A used-up root means the document is done; any other used-up level ends its object or
        // array.
        if (level.index >= level.items.size()) {
            if (levels.size() == 1) return TypeToken.END_DOCUMENT;
            return level.isObject ? TypeToken.END_OBJECT : TypeToken.END_ARRAY;
        }
        Object item = level.items.get(level.index);
        // Names inside an object are Strings too, so peek reports STRING both for a name and for a
        // string value.
        if (item instanceof String) return TypeToken.STRING;
        if (item instanceof Long) return TypeToken.NUMBER;
        if (item instanceof Boolean) return TypeToken.BOOLEAN;
        if (item instanceof Map) return TypeToken.BEGIN_OBJECT;
        if (item instanceof List) return TypeToken.BEGIN_ARRAY;
        throw new SerializationException("Binary data cannot be read as a value.");
    }

    @Override
    public boolean hasNext() {
        Level level = levels.peek();
        return level.index < level.items.size();
    }

    @Override
    public void beginObject() throws SerializationException {
        // Example: {"result": 0, "error": "x"} becomes ["result", 0, "error", "x"], read as
        // readString, readNumber, readString, readString.
        Map<?, ?> map = next(Map.class, TypeToken.BEGIN_OBJECT);
        List<Object> items = new ArrayList<>(map.size() * 2);
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            items.add(entry.getKey());
            items.add(entry.getValue());
        }
        levels.push(new Level(items, true, 0));
    }

    @Override
    public void endObject() throws SerializationException {
        end(true);
    }

    @Override
    public void beginArray() throws SerializationException {
        List<?> list = next(List.class, TypeToken.BEGIN_ARRAY);
        levels.push(new Level(new ArrayList<Object>(list), false, 0));
    }

    @Override
    public void endArray() throws SerializationException {
        end(false);
    }

    @Override
    public String readString() throws SerializationException {
        return next(String.class, TypeToken.STRING);
    }

    @Override
    public long readNumber() throws SerializationException {
        return next(Long.class, TypeToken.NUMBER);
    }

    @Override
    public boolean readBoolean() throws SerializationException {
        return next(Boolean.class, TypeToken.BOOLEAN);
    }

    @Override
    public void skipValue() throws SerializationException {
        // Object.class accepts any item, so exactly one item is consumed. For a Map or List that
        // one item is the whole nested value, so nothing inside it is entered. BYTES values can be
        // skipped this way even though peek rejects them.
        next(Object.class, null);
    }

    @Override
    public ProtocolReader newPeekingReader() {
        return new ValueReader(this);
    }

    private <T> T next(Class<T> type, TypeToken expected) throws SerializationException {
        Level level = levels.peek();
        if (level.index >= level.items.size()) {
            throw new SerializationException("Expected " + (expected == null ? "a value" : expected) + " but was " + peek() + ".");
        }
        Object item = level.items.get(level.index);
        if (!type.isInstance(item)) {
            throw new SerializationException("Expected " + expected + " but was " + peek() + ".");
        }
        // The cursor moves only after both checks pass, so a failed read leaves the reader where
        // it was.
        level.index++;
        return type.cast(item);
    }

    private void end(boolean isObject) throws SerializationException {
        Level level = levels.peek();
        TypeToken expected = isObject ? TypeToken.END_OBJECT : TypeToken.END_ARRAY;
        // The pop happens only below the root, for the matching kind, with every item consumed. An
        // endObject call while entries remain unread therefore fails instead of skipping them.
        if (levels.size() == 1 || level.isObject != isObject || level.index < level.items.size()) {
            throw new SerializationException("Expected " + expected + " but was " + peek() + ".");
        }
        levels.pop();
    }
}
