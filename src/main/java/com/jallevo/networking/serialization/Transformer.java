/*
 * Maps Java types to TypeAdapters that turn response values into objects and objects into request
 * parameters, and caches each answer per Type. Registered adapters, aliases and factories are
 * fixed when build runs and are tried before the built-in adapters for strings, whole numbers,
 * booleans and collections. Any other concrete class gets a reflective adapter over its
 * @ParameterValue fields, with the type variables of its generic superclasses resolved. Collection
 * and field adapters look up the adapters of their element or field types lazily through the same
 * Transformer, so nested and self-referencing types are resolved only when read or written.
 */
package com.jallevo.networking.serialization;

import com.jallevo.networking.protocol.ProtocolReader;
import com.jallevo.networking.protocol.ProtocolWriter;
import com.jallevo.networking.protocol.SerializationException;
import com.jallevo.utils.Types;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds the {@link TypeAdapter} for a type. In order: an adapter added for exactly that type, the
 * adapter of the type it is an alias of, the first added factory that makes one, the built-in
 * adapters (String, whole numbers, Boolean, and List/Set/Collection/Iterable of any of these,
 * read from arrays and written as one parameter joined by ","), and last an adapter that reads
 * and writes the fields annotated with {@link ParameterValue}, including inherited ones.
 */
public final class Transformer {

    /**
     * Keys match by Type equality, so a key of List<String> is not used for a raw List or for
     * List<Long>.
     */
    private final Map<Type, TypeAdapter<?>> adapters;
    private final Map<Class<?>, Class<?>> aliases;
    private final List<TypeAdapterFactory> factories;
    /**
     * Filled by getTypeAdapter. Two threads looking up a new type at once may both run
     * findTypeAdapter, and the later put is kept.
     */
    private final Map<Type, TypeAdapter<?>> cache = new ConcurrentHashMap<>();

    private Transformer(Builder builder) {
        // Copies, so later calls on the builder leave a built Transformer unchanged.
        this.adapters = new LinkedHashMap<>(builder.adapters);
        this.aliases = new LinkedHashMap<>(builder.aliases);
        this.factories = new ArrayList<>(builder.factories);
    }

    public static Builder create() {
        return new Builder();
    }

    /**
     * The copy carries the registrations but not the cache, so the new Transformer looks every
     * type up again.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.adapters.putAll(adapters);
        builder.aliases.putAll(aliases);
        builder.factories.addAll(factories);
        return builder;
    }

    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> getTypeAdapter(Class<T> type) {
        return (TypeAdapter<T>) getTypeAdapter((Type) type);
    }

    public TypeAdapter<?> getTypeAdapter(Type type) {
        // A wildcard such as "? extends Page" is looked up as Page. A bare "?" becomes Object,
        // which later fails with IllegalArgumentException.
        if (type instanceof WildcardType) {
            type = ((WildcardType) type).getUpperBounds()[0];
        }
        TypeAdapter<?> adapter = cache.get(type);
        if (adapter == null) {
            // Alias and factory lookups may call back into getTypeAdapter, and the result is
            // stored under the type as asked, so an alias is cached under both the type and its
            // alias.
            adapter = findTypeAdapter(type);
            cache.put(type, adapter);
        }
        return adapter;
    }

    private TypeAdapter<?> findTypeAdapter(Type type) {
        TypeAdapter<?> adapter = adapters.get(type);
        if (adapter != null) return adapter;
        // Aliases apply only to plain classes, never to parameterized types.
        Class<?> alias = type instanceof Class ? aliases.get(type) : null;
        if (alias != null) return getTypeAdapter(alias);
        // Factories are tried in the order they were added, and the first non-null result wins.
        for (TypeAdapterFactory factory : factories) {
            adapter = factory.create(type, this);
            if (adapter != null) return adapter;
        }
        Class<?> rawType = rawType(type);
        if (rawType == String.class) return STRING;
        // Primitive and boxed forms share one adapter, so an int field and an Integer field read
        // the same way.
        if (rawType == long.class || rawType == Long.class) return LONG;
        if (rawType == int.class || rawType == Integer.class) return INT;
        if (rawType == boolean.class || rawType == Boolean.class) return BOOLEAN;
        if (rawType == List.class || rawType == Collection.class || rawType == Iterable.class
                || rawType == Set.class || rawType == ArrayList.class) {
            // The first type argument gives the element type, so List<Long> gives Long. A raw List
            // gives Object, which fails only when the element adapter is first needed.
            Type elementType = type instanceof ParameterizedType
                    ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
            // Only Set reads into a LinkedHashSet, keeping order and dropping repeats. List,
            // Collection, Iterable and ArrayList read into an ArrayList.
            return new CollectionTypeAdapter(this, elementType, rawType == Set.class);
        }
        // These kinds cannot be filled through fields: other primitives such as double,
        // interfaces, arrays, abstract classes and Object.
        if (rawType.isPrimitive() || rawType.isInterface() || rawType.isArray()
                || Modifier.isAbstract(rawType.getModifiers()) || rawType == Object.class) {
            throw new IllegalArgumentException("No TypeAdapter for " + type.getTypeName() + ".");
        }
        // Any remaining class is handled through its annotated fields. A class with no such fields
        // still reads, as an instance whose every response name is skipped.
        return new ParameterValueTypeAdapter<>(this, rawType, type);
    }

    private static Class<?> rawType(Type type) {
        if (type instanceof Class) return (Class<?>) type;
        // A type variable or generic array type reaches this line and fails.
        if (type instanceof ParameterizedType) return (Class<?>) ((ParameterizedType) type).getRawType();
        throw new IllegalArgumentException("No TypeAdapter for " + type.getTypeName() + ".");
    }

    public static final class Builder {
        private final Map<Type, TypeAdapter<?>> adapters = new LinkedHashMap<>();
        private final Map<Class<?>, Class<?>> aliases = new LinkedHashMap<>();
        private final List<TypeAdapterFactory> factories = new ArrayList<>();

        private Builder() {
        }

        public Builder addTypeAdapter(Type type, TypeAdapter<?> adapter) {
            // Adding a second adapter for the same type replaces the first.
            adapters.put(type, adapter);
            return this;
        }

        /** Values of {@code type} are read and written as values of {@code aliasType}. */
        public Builder addTypeAlias(Class<?> type, Class<?> aliasType) {
            // The alias type is looked up through getTypeAdapter in turn, so aliases can chain.
            aliases.put(type, aliasType);
            return this;
        }

        public Builder addTypeAdapterFactory(TypeAdapterFactory factory) {
            factories.add(factory);
            return this;
        }

        public Transformer build() {
            return new Transformer(this);
        }
    }

    private static final TypeAdapter<String> STRING = new TypeAdapter<String>() {
        @Override
        public String deserialize(ProtocolReader reader) throws IOException {
            return reader.readString();
        }

        @Override
        public void serialize(ProtocolWriter writer, String value) throws IOException {
            writer.writeValue(value);
        }
    };

    private static final TypeAdapter<Long> LONG = new TypeAdapter<Long>() {
        @Override
        public Long deserialize(ProtocolReader reader) throws IOException {
            return reader.readNumber();
        }

        @Override
        public void serialize(ProtocolWriter writer, Long value) throws IOException {
            // Unboxing needs a non-null value; ParameterValueTypeAdapter never passes null because
            // it skips null fields.
            writer.writeValue((long) value);
        }
    };

    private static final TypeAdapter<Integer> INT = new TypeAdapter<Integer>() {
        @Override
        public Integer deserialize(ProtocolReader reader) throws IOException {
            long value = reader.readNumber();
            // Example: 2147483648 casts to -2147483648, which differs from the long, so it is
            // rejected.
            if (value != (int) value) throw new SerializationException(value + " is out of the Int range.");
            return (int) value;
        }

        @Override
        public void serialize(ProtocolWriter writer, Integer value) throws IOException {
            writer.writeValue((long) value);
        }
    };

    private static final TypeAdapter<Boolean> BOOLEAN = new TypeAdapter<Boolean>() {
        @Override
        public Boolean deserialize(ProtocolReader reader) throws IOException {
            return reader.readBoolean();
        }

        @Override
        public void serialize(ProtocolWriter writer, Boolean value) throws IOException {
            writer.writeValue((boolean) value);
        }
    };

    /** Reads an array; writes one value, the elements' values joined by ",". */
    private static final class CollectionTypeAdapter extends TypeAdapter<Collection<Object>> {
        private final Transformer transformer;
        private final Type elementType;
        private final boolean isSet;

        CollectionTypeAdapter(Transformer transformer, Type elementType, boolean isSet) {
            this.transformer = transformer;
            this.elementType = elementType;
            this.isSet = isSet;
        }

        @SuppressWarnings("unchecked")
        private TypeAdapter<Object> elementAdapter() {
            return (TypeAdapter<Object>) transformer.getTypeAdapter(elementType);
        }

        @Override
        public Collection<Object> deserialize(ProtocolReader reader) throws IOException {
            TypeAdapter<Object> elementAdapter = elementAdapter();
            Collection<Object> result = isSet ? new LinkedHashSet<>() : new ArrayList<>();
            // Reading expects an ARRAY, while writing produces a single string, so the two
            // directions use different shapes.
            reader.beginArray();
            while (reader.hasNext()) {
                result.add(elementAdapter.deserialize(reader));
            }
            reader.endArray();
            return result;
        }

        @Override
        public void serialize(ProtocolWriter writer, Collection<Object> value) throws IOException {
            TypeAdapter<Object> elementAdapter = elementAdapter();
            // Example: a List of 1L, 2L and 3L makes the capture hold 1, then 2, then 3, and sends
            // "1,2,3"; an empty collection sends "".
            StringBuilder joined = new StringBuilder();
            ValueCapture capture = new ValueCapture();
            boolean first = true;
            for (Object element : value) {
                if (!first) joined.append(',');
                first = false;
                // The element adapter must write exactly one unnamed value; a named write throws.
                elementAdapter.serialize(capture, element);
                // StringBuilder.append(Object) uses String.valueOf, so booleans become "true" or
                // "false".
                joined.append(capture.value);
            }
            writer.writeValue(joined.toString());
        }
    }

    /** Keeps the last value an element adapter writes. */
    private static final class ValueCapture implements ProtocolWriter {
        Object value;

        @Override
        public ProtocolWriter writeName(String name) throws IOException {
            throw new SerializationException("A list element cannot write named values.");
        }

        @Override
        public ProtocolWriter writeValue(String value) {
            this.value = value;
            return this;
        }

        @Override
        public ProtocolWriter writeValue(long value) {
            this.value = value;
            return this;
        }

        @Override
        public ProtocolWriter writeValue(boolean value) {
            this.value = value;
            return this;
        }

        @Override
        public ProtocolWriter writeValue(Object value) {
            this.value = value;
            return this;
        }
    }

    /**
     * Reads an object into the fields annotated with {@link ParameterValue} (other names are
     * skipped); writes each such field that is not null as a named parameter.
     */
    private static final class ParameterValueTypeAdapter<T> extends TypeAdapter<T> {
        private final Transformer transformer;
        private final Class<T> type;
        /**
         * Built root class first, so when a subclass field has the same name as a superclass field
         * it replaces it while keeping the superclass's position.
         */
        private final Map<String, Field> fields = new LinkedHashMap<>();
        /** The fields' types with the type variables of the class and its superclasses filled in. */
        private final Map<Field, Type> fieldTypes = new ConcurrentHashMap<>();
        /**
         * Binds each type variable of the class and of its superclasses to a concrete type where
         * one is known.
         */
        private final Map<TypeVariable<?>, Type> typeArguments = new LinkedHashMap<>();

        ParameterValueTypeAdapter(Transformer transformer, Class<T> type, Type genericType) {
            this.transformer = transformer;
            this.type = type;
            if (genericType instanceof ParameterizedType) {
                Type[] arguments = ((ParameterizedType) genericType).getActualTypeArguments();
                // Example: for Page<User>, Page's own variable T is bound to User.
                for (int i = 0; i < arguments.length; i++) typeArguments.put(type.getTypeParameters()[i], arguments[i]);
            }
            for (Class<?> c = type; c.getSuperclass() != null; c = c.getSuperclass()) {
                if (!(c.getGenericSuperclass() instanceof ParameterizedType)) continue;
                Type[] arguments = ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments();
                TypeVariable<?>[] variables = c.getSuperclass().getTypeParameters();
                // Classes are visited subclass first, so an argument written in terms of the
                // subclass's variables can already be resolved. Example: for Box<String> where
                // Box<T> extends Base<List<T>>, T is bound to String, then Base's variable is
                // bound to List<String>.
                for (int i = 0; i < arguments.length; i++) typeArguments.put(variables[i], resolve(arguments[i]));
            }
            List<Class<?>> hierarchy = new ArrayList<>();
            // Inserting at 0 turns the upward walk into a root-first order.
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                hierarchy.add(0, c);
            }
            for (Class<?> c : hierarchy) {
                for (Field field : c.getDeclaredFields()) {
                    ParameterValue annotation = field.getAnnotation(ParameterValue.class);
                    // Static fields are ignored even when annotated.
                    if (annotation == null || Modifier.isStatic(field.getModifiers())) continue;
                    field.setAccessible(true);
                    fields.put(annotation.value(), field);
                }
            }
        }

        @SuppressWarnings("unchecked")
        private TypeAdapter<Object> adapter(Field field) {
            // Each field's type is resolved once and then reused.
            Type fieldType = fieldTypes.computeIfAbsent(field, f -> resolve(f.getGenericType()));
            return (TypeAdapter<Object>) transformer.getTypeAdapter(fieldType);
        }

        private Type resolve(Type type) {
            // A variable with no binding is returned as it is, and getTypeAdapter then rejects it
            // in rawType.
            if (type instanceof TypeVariable) return typeArguments.getOrDefault(type, type);
            if (type instanceof WildcardType) return resolve(((WildcardType) type).getUpperBounds()[0]);
            if (!(type instanceof ParameterizedType)) return type;
            ParameterizedType parameterized = (ParameterizedType) type;
            Type[] arguments = parameterized.getActualTypeArguments().clone();
            boolean changed = false;
            for (int i = 0; i < arguments.length; i++) {
                Type resolved = resolve(arguments[i]);
                // Changes are detected by identity.
                changed |= resolved != arguments[i];
                arguments[i] = resolved;
            }
            // An unchanged type is returned as the same object, so it meets the cache under the
            // same key.
            if (!changed) return type;
            return Types.INSTANCE.newParameterizedType((Class<?>) parameterized.getRawType(), arguments);
        }

        @Override
        public T deserialize(ProtocolReader reader) throws IOException {
            // The instance exists before any name is read, so fields missing from the response
            // keep what construction left in them.
            T instance = newInstance();
            reader.beginObject();
            while (reader.hasNext()) {
                // Names with no annotated field are skipped along with their value; a repeated
                // name overwrites the earlier value.
                Field field = fields.get(reader.readString());
                if (field == null) {
                    reader.skipValue();
                    continue;
                }
                Object value = adapter(field).deserialize(reader);
                try {
                    field.set(instance, value);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    // IllegalArgumentException here means the value read does not fit the field,
                    // for example a LinkedHashSet read for a Set type put into a field declared as
                    // a List.
                    throw new SerializationException("Cannot set " + field + ".", e);
                }
            }
            reader.endObject();
            return instance;
        }

        @Override
        public void serialize(ProtocolWriter writer, T value) throws IOException {
            for (Map.Entry<String, Field> entry : fields.entrySet()) {
                Object fieldValue;
                try {
                    fieldValue = entry.getValue().get(value);
                } catch (IllegalAccessException e) {
                    throw new SerializationException("Cannot read " + entry.getValue() + ".", e);
                }
                // Null fields are left out entirely, so no name is written without a value.
                if (fieldValue == null) continue;
                // The name goes first, since ProtocolWriter expects each writeName to be followed
                // by one writeValue.
                writer.writeName(entry.getKey());
                adapter(entry.getValue()).serialize(writer, fieldValue);
            }
        }

        private T newInstance() throws SerializationException {
            try {
                // getDeclaredConstructor finds a no-argument constructor of any visibility.
                Constructor<T> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                return constructor.newInstance();
            } catch (NoSuchMethodException e) {
                // Only a missing no-argument constructor falls back to allocation; an exception
                // thrown by the constructor becomes a SerializationException instead.
                return allocateInstance();
            } catch (ReflectiveOperationException e) {
                throw new SerializationException("Cannot create " + type.getName() + ".", e);
            }
        }

        /** For classes without a no-argument constructor, such as data classes. */
        private T allocateInstance() throws SerializationException {
            try {
                // Unsafe.allocateInstance creates the object without running any constructor or
                // field initializer, so every field starts as zero, false or null until the
                // response sets it.
                Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
                Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
                theUnsafe.setAccessible(true);
                Object unsafe = theUnsafe.get(null);
                return type.cast(unsafeClass.getMethod("allocateInstance", Class.class).invoke(unsafe, type));
            } catch (ReflectiveOperationException e) {
                throw new SerializationException("Cannot create " + type.getName() + ".", e);
            }
        }
    }
}
