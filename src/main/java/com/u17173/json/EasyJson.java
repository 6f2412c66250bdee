/*
 * Maps JSON text onto plain Java objects by reflection and writes such objects back out as JSON
 * text. Both directions start in parseModelClassField, which turns each of a class's own
 * non-static fields into a FieldInfo holding the field name, the JSON key and a type code. Reading
 * then dispatches on that code in setField, and writing dispatches in the switch of toJson and its
 * two append helpers. Nested objects, object arrays and object lists recurse through the private
 * toModel or through toJson, loading the element class by name with Class.forName, and every call
 * scans the class again.
 */
package com.u17173.json;

import com.u17173.json.exception.ModelConvertException;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 轻量的 json 转 bean 的工具。
 *
 * 注意：
 * 可以使用注解 {@link JsonProperty#value()} 对字段重命名，映射时优先采用注解值，如果注解不存在，则使用属性名去关联 json 字段名。
 *
 * 字段类型编码：十位表示基础类型（0 boolean，1 int，2 long，3 double，4 String，5 对象），
 * 个位表示形式（基础类型为 0 基本类型、1 包装类型、2 基本类型数组、3 包装类型数组、4 list；
 * String 与对象为 0 单值、1 数组、2 list）。
 */
public class EasyJson {

    /**
     * Parses the text as a single JSON object and fills a new instance of modelClass; fields typed
     * by the type variable T are skipped because no child class is passed. Both catch blocks print
     * the trace and throw a fresh ModelConvertException, and the second one also turns runtime
     * errors, such as the IllegalArgumentException raised for an unsupported field type, into that
     * checked exception.
     */
    public static <T> T toModel(String json, Class<T> modelClass) throws ModelConvertException {
        try {
            JSONObject jsonObject = new JSONObject(json);
            return toModel(jsonObject, modelClass, null);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new ModelConvertException();
        } catch (Exception e) {
            e.printStackTrace();
            throw new ModelConvertException();
        }
    }

    /**
     * Parses the text as a JSON array and converts each element according to the requested class:
     * the listed wrapper classes and String are read directly, and any other class treats every
     * element as a JSON object mapped through the private toModel. An empty array gives an empty
     * list. Only JSONException is caught here, so a runtime exception from field parsing, or a
     * ModelConvertException from a nested element, leaves the method as it is.
     */
    public static <T> List<T> toModelList(String json, Class<T> modelClass) throws ModelConvertException {
        try {
            JSONArray jsonArray = new JSONArray(json);
            List<T> modelList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // The class name never changes inside the loop, so every element goes through the
                // same case.
                switch (modelClass.getName()) {
                    case "java.lang.Boolean":
                    case "java.lang.Integer":
                        // This cast is unchecked, so the element keeps the runtime type the parser
                        // produced.
                        modelList.add((T) jsonArray.get(i));
                        break;
                    case "java.lang.Long":
                        // getLong and getDouble convert, as the parser holds a small whole number
                        // as an Integer.
                        modelList.add((T) Long.valueOf(jsonArray.getLong(i)));
                        break;
                    case "java.lang.Double":
                        modelList.add((T) Double.valueOf(jsonArray.getDouble(i)));
                        break;
                    case "java.lang.String":
                        // toString accepts any kind of element, so a JSON number 5 becomes the
                        // string "5".
                        modelList.add((T) jsonArray.get(i).toString());
                        break;
                    default:
                        // getJSONObject throws JSONException when an element is not an object, for
                        // example a bare number, and that aborts the whole list.
                        modelList.add(toModel(jsonArray.getJSONObject(i), modelClass, null));
                }
            }
            return modelList;
        } catch (JSONException e) {
            e.printStackTrace();
            throw new ModelConvertException();
        }
    }

    /**
     * Works like the two-argument form, but childModelClass is bound to the top-level fields
     * declared as T, List<T> or T[]. For example, a model with a field T data and childModelClass
     * Foo.class gets data set to a Foo built from the "data" object. The binding reaches only this
     * level, because nested objects are converted with a null child class.
     */
    public static <T> T toModel(String json, Class<T> parentModelClass, Class childModelClass) throws ModelConvertException {
        try {
            JSONObject jsonObject = new JSONObject(json);
            return toModel(jsonObject, parentModelClass, childModelClass);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new ModelConvertException();
        } catch (Exception e) {
            e.printStackTrace();
            throw new ModelConvertException();
        }
    }

    /**
     * Builds the field table, creates the bean through its no-argument constructor, then sets each
     * mapped field whose key exists and is not JSON null. A missing or null key leaves the value
     * the constructor gave, for example 0 for an int. parseModelClassField runs before the try, so
     * its IllegalArgumentException for an unsupported type escapes as a runtime exception.
     */
    private static <T> T toModel(JSONObject jsonObject, Class<T> modelClass, Class childModelClass) throws ModelConvertException {
        List<FieldInfo> fieldInfoList = parseModelClassField(modelClass, childModelClass);
        try {
            // newInstance needs an accessible no-argument constructor; without one it throws
            // InstantiationException or IllegalAccessException, and both become
            // ModelConvertException below.
            T bean = modelClass.newInstance();
            for (FieldInfo fieldInfo : fieldInfoList) {
                // has catches a missing key and isNull catches an explicit JSON null, so neither
                // case reaches a typed getter that would throw.
                if (!jsonObject.has(fieldInfo.jsonName) || jsonObject.isNull(fieldInfo.jsonName)) {
                    continue;
                }
                // The field is looked up on modelClass itself, which matches parseModelClassField
                // because that method lists only declared fields; setAccessible lets private
                // fields be written.
                Field field = modelClass.getDeclaredField(fieldInfo.name);
                field.setAccessible(true);
                setField(jsonObject, bean, field, fieldInfo);
            }
            return bean;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new ModelConvertException();
        } catch (InstantiationException e) {
            e.printStackTrace();
            throw new ModelConvertException();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            throw new ModelConvertException();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            throw new ModelConvertException();
        } catch (JSONException e) {
            e.printStackTrace();
            throw new ModelConvertException();
        }
    }

    /**
     * Reads the value stored under fieldInfo.jsonName in the form its type code requires and
     * writes it into the field; the caller has already checked that the key is present and not
     * null. The array and list cases copy the JSON array one element at a time with a converting
     * getter, so a single element of the wrong kind throws JSONException and the field is left
     * unset. An empty JSON array gives an empty array or list, not null.
     */
    private static void setField(JSONObject jsonObject, Object bean, Field field, FieldInfo fieldInfo) throws IllegalAccessException, JSONException, ClassNotFoundException, ModelConvertException {
        switch (fieldInfo.type) {
            case FieldInfo.TYPE_BOOLEAN:
                field.setBoolean(bean, jsonObject.getBoolean(fieldInfo.jsonName));
                break;
            case FieldInfo.TYPE_BOOLEAN_OBJECT:
            case FieldInfo.TYPE_INT_OBJECT:
                // These two cases store the parsed object unchanged, so field.set succeeds only
                // when the value's runtime class matches the field, for example JSON true into a
                // Boolean or 7 into an Integer; a fractional number aimed at an Integer field
                // makes reflection throw IllegalArgumentException.
                field.set(bean, jsonObject.get(fieldInfo.jsonName));
                break;
            case FieldInfo.TYPE_DOUBLE_OBJECT:
                // getDouble converts the value, so a whole number, which the parser holds as an
                // Integer, can still be stored in a Double field.
                field.set(bean, jsonObject.getDouble(fieldInfo.jsonName));
                break;
            case FieldInfo.TYPE_LONG_OBJECT:
                // getLong converts the value, so a small JSON whole number, which the parser holds
                // as an Integer, still fits the Long field.
                field.set(bean, jsonObject.getLong(fieldInfo.jsonName));
                break;
            case FieldInfo.TYPE_BOOLEAN_ARRAY:
                // getJSONArray throws JSONException when the value is not an array, for example a
                // single true, and that aborts the whole conversion.
                JSONArray booleanArray = jsonObject.getJSONArray(fieldInfo.jsonName);
                boolean[] booleans = new boolean[booleanArray.length()];
                for (int index = 0; index < booleans.length; index++) {
                    booleans[index] = booleanArray.getBoolean(index);
                }
                field.set(bean, booleans);
                break;
            case FieldInfo.TYPE_BOOLEAN_OBJECT_ARRAY:
                JSONArray booleanObjectArray = jsonObject.getJSONArray(fieldInfo.jsonName);
                Boolean[] boxedBooleans = new Boolean[booleanObjectArray.length()];
                for (int index = 0; index < boxedBooleans.length; index++) {
                    boxedBooleans[index] = booleanObjectArray.getBoolean(index);
                }
                field.set(bean, boxedBooleans);
                break;
            case FieldInfo.TYPE_BOOLEAN_LIST:
                JSONArray booleanList = jsonObject.getJSONArray(fieldInfo.jsonName);
                // The list is sized to the array length up front, and each boolean getBoolean
                // returns is boxed as it is added.
                List<Boolean> booleanList2 = new ArrayList<>(booleanList.length());
                for (int index = 0; index < booleanList.length(); index++) {
                    booleanList2.add(booleanList.getBoolean(index));
                }
                field.set(bean, booleanList2);
                break;
            case FieldInfo.TYPE_INT:
                // The typed setters match the primitive field types exactly, so no boxing happens
                // on this path.
                field.setInt(bean, jsonObject.getInt(fieldInfo.jsonName));
                break;
            case FieldInfo.TYPE_LONG:
                field.setLong(bean, jsonObject.getLong(fieldInfo.jsonName));
                break;
            case FieldInfo.TYPE_DOUBLE:
                field.setDouble(bean, jsonObject.getDouble(fieldInfo.jsonName));
                break;
            case FieldInfo.TYPE_STRING:
                field.set(bean, jsonObject.getString(fieldInfo.jsonName));
                break;
            case FieldInfo.TYPE_INT_ARRAY:
                JSONArray intArray = jsonObject.getJSONArray(fieldInfo.jsonName);
                int[] ints = new int[intArray.length()];
                for (int index = 0; index < ints.length; index++) {
                    ints[index] = intArray.getInt(index);
                }
                field.set(bean, ints);
                break;
            case FieldInfo.TYPE_LONG_ARRAY:
                JSONArray longArray = jsonObject.getJSONArray(fieldInfo.jsonName);
                long[] longs = new long[longArray.length()];
                for (int index = 0; index < longs.length; index++) {
                    longs[index] = longArray.getLong(index);
                }
                field.set(bean, longs);
                break;
            case FieldInfo.TYPE_DOUBLE_ARRAY:
                JSONArray doubleArray = jsonObject.getJSONArray(fieldInfo.jsonName);
                double[] doubles = new double[doubleArray.length()];
                for (int index = 0; index < doubles.length; index++) {
                    doubles[index] = doubleArray.getDouble(index);
                }
                field.set(bean, doubles);
                break;
            case FieldInfo.TYPE_INT_OBJECT_ARRAY:
                JSONArray intObjectArray = jsonObject.getJSONArray(fieldInfo.jsonName);
                Integer[] integers = new Integer[intObjectArray.length()];
                for (int index = 0; index < integers.length; index++) {
                    integers[index] = intObjectArray.getInt(index);
                }
                field.set(bean, integers);
                break;
            case FieldInfo.TYPE_LONG_OBJECT_ARRAY:
                JSONArray longObjectArray = jsonObject.getJSONArray(fieldInfo.jsonName);
                Long[] boxedLongs = new Long[longObjectArray.length()];
                for (int index = 0; index < boxedLongs.length; index++) {
                    boxedLongs[index] = longObjectArray.getLong(index);
                }
                field.set(bean, boxedLongs);
                break;
            case FieldInfo.TYPE_DOUBLE_OBJECT_ARRAY:
                JSONArray doubleObjectArray = jsonObject.getJSONArray(fieldInfo.jsonName);
                Double[] boxedDoubles = new Double[doubleObjectArray.length()];
                for (int index = 0; index < boxedDoubles.length; index++) {
                    boxedDoubles[index] = doubleObjectArray.getDouble(index);
                }
                field.set(bean, boxedDoubles);
                break;
            case FieldInfo.TYPE_STRING_ARRAY:
                JSONArray stringArray = jsonObject.getJSONArray(fieldInfo.jsonName);
                String[] strings = new String[stringArray.length()];
                for (int index = 0; index < strings.length; index++) {
                    strings[index] = stringArray.getString(index);
                }
                field.set(bean, strings);
                break;
            case FieldInfo.TYPE_INT_LIST:
                JSONArray intList = jsonObject.getJSONArray(fieldInfo.jsonName);
                List<Integer> integerList = new ArrayList<>(intList.length());
                for (int index = 0; index < intList.length(); index++) {
                    integerList.add(intList.getInt(index));
                }
                field.set(bean, integerList);
                break;
            case FieldInfo.TYPE_LONG_LIST:
                JSONArray longJsonList = jsonObject.getJSONArray(fieldInfo.jsonName);
                List<Long> longList = new ArrayList<>(longJsonList.length());
                for (int index = 0; index < longJsonList.length(); index++) {
                    longList.add(longJsonList.getLong(index));
                }
                field.set(bean, longList);
                break;
            case FieldInfo.TYPE_DOUBLE_LIST:
                JSONArray doubleJsonList = jsonObject.getJSONArray(fieldInfo.jsonName);
                List<Double> doubleList = new ArrayList<>(doubleJsonList.length());
                for (int index = 0; index < doubleJsonList.length(); index++) {
                    doubleList.add(doubleJsonList.getDouble(index));
                }
                field.set(bean, doubleList);
                break;
            case FieldInfo.TYPE_STRING_LIST:
                JSONArray stringJsonList = jsonObject.getJSONArray(fieldInfo.jsonName);
                List<String> strList = new ArrayList<>(stringJsonList.length());
                for (int index = 0; index < stringJsonList.length(); index++) {
                    strList.add(stringJsonList.getString(index));
                }
                field.set(bean, strList);
                break;
            case FieldInfo.TYPE_CLASS:
                JSONObject childJson = jsonObject.getJSONObject(fieldInfo.jsonName);
                // The child class is loaded by the name recorded in parseModelClassField and
                // converted with a null child class, so its own T-typed fields are skipped.
                Class<?> cls = Class.forName(fieldInfo.childClassName);
                Object childBean = toModel(childJson, cls, null);
                field.set(bean, childBean);
                break;
            case FieldInfo.TYPE_CLASS_ARRAY:
                JSONArray objectArray = jsonObject.getJSONArray(fieldInfo.jsonName);
                Class<?> objectClass = Class.forName(fieldInfo.childClassName);
                // Array.newInstance builds an array of the element class itself, for example a
                // Foo[] of length 3 for three entries, because field.set would reject a plain
                // Object[] for a Foo[] field.
                Object objects = Array.newInstance(objectClass, objectArray.length());
                for (int index = 0; index < objectArray.length(); index++) {
                    JSONObject child = objectArray.getJSONObject(index);
                    // Each entry has to be a JSON object; a null entry or a number makes
                    // getJSONObject throw JSONException.
                    Array.set(objects, index, toModel(child, objectClass, null));
                }
                field.set(bean, objects);
                break;
            case FieldInfo.TYPE_CLASS_LIST:
                JSONArray objectJsonList = jsonObject.getJSONArray(fieldInfo.jsonName);
                Class<?> objectClass2 = Class.forName(fieldInfo.childClassName);
                // The result is always an ArrayList, which any field declared as java.util.List
                // can accept.
                List<Object> objectList = new ArrayList<>(objectJsonList.length());
                for (int index = 0; index < objectJsonList.length(); index++) {
                    JSONObject child2 = objectJsonList.getJSONObject(index);
                    objectList.add(toModel(child2, objectClass2, null));
                }
                field.set(bean, objectList);
                break;
            default:
                // Reached only when parseModelClassField produces a type code that none of the
                // cases above handles.
                throw new IllegalArgumentException("unknown type");
        }
    }

    /**
     * Turns each declared non-static field into a FieldInfo by matching the printed form of its
     * generic type. The accepted shapes are primitives, boxed types and String, arrays of those,
     * java.util.List of those, other classes with their arrays or lists, and the type variable T.
     * Fields of type T are dropped when childClass is null, and any other type, such as char,
     * float, an interface or a Map, throws IllegalArgumentException.
     */
    private static List<FieldInfo> parseModelClassField(Class cls, Class childClass) {
        // getDeclaredFields returns only this class's own fields, including static ones, which
        // are not mapped. Inherited fields are not mapped either.
        Field[] fields = cls.getDeclaredFields();
        List<FieldInfo> fieldInfoList = new ArrayList<>(fields.length);
        for (Field field : fields) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            FieldInfo fieldInfo = new FieldInfo();
            // Class.toString prefixes ordinary classes with "class " and shows arrays by their JVM
            // name after that prefix, a parameterized type prints its full text, and primitives
            // and type variables print bare names; the branches below depend on exactly these
            // forms.
            String typeStr = field.getGenericType().toString();
            if (typeStr.startsWith("class [")) {
                // Skips the 7 characters of "class [", which leaves a descriptor such as "I" for
                // int[] or "Ljava.lang.String;" for String[].
                String type = typeStr.substring(7);
                switch (type) {
                    case "J":// long
                        fieldInfo.type = FieldInfo.TYPE_LONG_ARRAY;
                        break;
                    case "Z":// boolean
                        fieldInfo.type = FieldInfo.TYPE_BOOLEAN_ARRAY;
                        break;
                    case "Ljava.lang.Boolean;":
                        fieldInfo.type = FieldInfo.TYPE_BOOLEAN_OBJECT_ARRAY;
                        break;
                    case "I":// int
                        fieldInfo.type = FieldInfo.TYPE_INT_ARRAY;
                        break;
                    case "D":// double
                        fieldInfo.type = FieldInfo.TYPE_DOUBLE_ARRAY;
                        break;
                    case "Ljava.lang.Integer;":
                        fieldInfo.type = FieldInfo.TYPE_INT_OBJECT_ARRAY;
                        break;
                    case "Ljava.lang.Long;":
                        fieldInfo.type = FieldInfo.TYPE_LONG_OBJECT_ARRAY;
                        break;
                    case "Ljava.lang.Double;":
                        fieldInfo.type = FieldInfo.TYPE_DOUBLE_OBJECT_ARRAY;
                        break;
                    case "Ljava.lang.String;":
                        fieldInfo.type = FieldInfo.TYPE_STRING_ARRAY;
                        break;
                    default:// 对象数组
                        fieldInfo.type = FieldInfo.TYPE_CLASS_ARRAY;
                        // Strips the leading L and the trailing semicolon, so "Lmodel.Item;"
                        // becomes "model.Item", the name Class.forName loads later.
                        fieldInfo.childClassName = type.substring(1, type.length() - 1);
                }
            } else if (typeStr.startsWith("class ")) {
                // Skips the 6 characters of "class ", which leaves the binary name, for example
                // "java.lang.Integer".
                String type = typeStr.substring(6);
                switch (type) {
                    case "java.lang.Boolean":
                        fieldInfo.type = FieldInfo.TYPE_BOOLEAN_OBJECT;
                        break;
                    case "java.lang.Integer":
                        fieldInfo.type = FieldInfo.TYPE_INT_OBJECT;
                        break;
                    case "java.lang.Long":
                        fieldInfo.type = FieldInfo.TYPE_LONG_OBJECT;
                        break;
                    case "java.lang.Double":
                        fieldInfo.type = FieldInfo.TYPE_DOUBLE_OBJECT;
                        break;
                    case "java.lang.String":
                        fieldInfo.type = FieldInfo.TYPE_STRING;
                        break;
                    default:// 对象
                        fieldInfo.type = FieldInfo.TYPE_CLASS;
                        // Every other class is treated as an object to recurse into; that includes
                        // a nested model and also a boxed type with no case here, such as
                        // java.lang.Float.
                        fieldInfo.childClassName = type;
                }
            } else if (typeStr.startsWith("java.util.List<")) {
                // Cuts off the 15 characters of "java.util.List<" and the closing ">", so
                // "java.util.List<java.lang.Long>" gives "java.lang.Long".
                String type = typeStr.substring(15, typeStr.length() - 1);
                switch (type) {
                    case "java.lang.Boolean":
                        fieldInfo.type = FieldInfo.TYPE_BOOLEAN_LIST;
                        break;
                    case "java.lang.Integer":
                        fieldInfo.type = FieldInfo.TYPE_INT_LIST;
                        break;
                    case "java.lang.Long":
                        fieldInfo.type = FieldInfo.TYPE_LONG_LIST;
                        break;
                    case "java.lang.Double":
                        fieldInfo.type = FieldInfo.TYPE_DOUBLE_LIST;
                        break;
                    case "java.lang.String":
                        fieldInfo.type = FieldInfo.TYPE_STRING_LIST;
                        break;
                    // A List<T> field is mapped only when a child class is supplied; otherwise
                    // continue drops the field from the table, so it is neither read nor written.
                    case "T":// 对象 list
                        if (childClass == null) {
                            continue;
                        }
                        fieldInfo.type = FieldInfo.TYPE_CLASS_LIST;
                        fieldInfo.childClassName = childClass.getName();
                        break;
                    default:// list 对象
                        fieldInfo.type = FieldInfo.TYPE_CLASS_LIST;
                        // The element type text is used as a class name as it stands, so
                        // List<model.Item> records "model.Item".
                        fieldInfo.childClassName = type;
                }
            } else {
                switch (typeStr) {
                    case "boolean":
                        fieldInfo.type = FieldInfo.TYPE_BOOLEAN;
                        break;
                    case "int":
                        fieldInfo.type = FieldInfo.TYPE_INT;
                        break;
                    case "long":
                        fieldInfo.type = FieldInfo.TYPE_LONG;
                        break;
                    case "double":
                        fieldInfo.type = FieldInfo.TYPE_DOUBLE;
                        break;
                    // Only a type variable named exactly T is recognised; a field typed by a
                    // variable with another name reaches the default and throws.
                    case "T"://对象
                        if (childClass == null) {
                            continue;
                        }
                        fieldInfo.type = FieldInfo.TYPE_CLASS;
                        fieldInfo.childClassName = childClass.getName();
                        break;
                    case "T[]":// 对象数组
                        if (childClass == null) {
                            continue;
                        }
                        fieldInfo.type = FieldInfo.TYPE_CLASS_ARRAY;
                        fieldInfo.childClassName = childClass.getName();
                        break;
                    default:
                        throw new IllegalArgumentException("不支持的类型：" + typeStr);
                }
            }
            // The key is the Java field name unless a JsonProperty annotation replaces it, and the
            // same key is used for reading and writing; for example @JsonProperty("user_id") on
            // userId maps the "user_id" key.
            fieldInfo.name = field.getName();
            JsonProperty anno = field.getAnnotation(JsonProperty.class);
            if (anno != null) {
                fieldInfo.jsonName = field.getAnnotation(JsonProperty.class).value();
            } else {
                fieldInfo.jsonName = fieldInfo.name;
            }
            fieldInfoList.add(fieldInfo);
        }
        return fieldInfoList;
    }

    /**
     * Writes a list as JSON array text. Strings are escaped and quoted with JSONObject.quote, the
     * four boxed types are written with their toString, and every other element is serialised as
     * an object by toJson. For example, a list of "a", 2 and true gives ["a",2,true], and an empty
     * list gives [].
     */
    public static String toJsonArray(List list) throws ModelConvertException {
        StringBuilder result = new StringBuilder("[");
        int index = 0;
        for (Object o : list) {
            if (o instanceof String) {
                result.append(JSONObject.quote((String) o));
            } else if (o instanceof Boolean
                    || o instanceof Integer
                    || o instanceof Long
                    || o instanceof Double) {
                result.append(o);
            } else {
                result.append(toJson(o));
            }
            // index counts the elements already written, so a comma follows every element except
            // the last; with 3 elements, commas come after the first and the second.
            index++;
            if (index < list.size()) {
                result.append(",");
            }
        }
        result.append("]");
        return result.toString();
    }

    /**
     * Serialises the bean's own non-static fields into JSON object text, one key per field, in the
     * order getDeclaredFields reports them, which the platform does not guarantee. No child class
     * is passed, so fields typed by T are left out. Nested objects, object arrays and object lists
     * recurse into toJson, and a null reference field is written as null. Reflection failures
     * become ModelConvertException, while an unsupported field type surfaces as
     * IllegalArgumentException.
     */
    public static String toJson(Object bean) throws ModelConvertException {
        List<FieldInfo> fieldInfoList = parseModelClassField(bean.getClass(), null);
        try {
            StringBuilder json = new StringBuilder();
            json.append("{");
            int index = 0;
            for (FieldInfo fieldInfo : fieldInfoList) {
                // index goes up before the field is written, so after the last field it equals the
                // list size and no trailing comma is added; for example, fields id and name give
                // {"id":3,"name":"a"}.
                index++;
                Field field = bean.getClass().getDeclaredField(fieldInfo.name);
                field.setAccessible(true);
                switch (fieldInfo.type) {
                    case FieldInfo.TYPE_BOOLEAN:
                        appendJsonKey(json, fieldInfo);
                        json.append(field.getBoolean(bean));
                        break;
                    case FieldInfo.TYPE_BOOLEAN_OBJECT:
                    case FieldInfo.TYPE_INT_OBJECT:
                    case FieldInfo.TYPE_LONG_OBJECT:
                    case FieldInfo.TYPE_DOUBLE_OBJECT:
                        appendJsonKey(json, fieldInfo);
                        // StringBuilder.append(Object) writes a null reference as the text null,
                        // so an unset boxed field needs no null branch of its own.
                        json.append(field.get(bean));
                        break;
                    case FieldInfo.TYPE_BOOLEAN_ARRAY:
                        if (field.get(bean) == null) {
                            appendJsonKey(json, fieldInfo);
                            json.append("null");
                        } else {
                            appendJsonKey(json, fieldInfo);
                            boolean[] value = (boolean[]) field.get(bean);
                            json.append("[");
                            for (int i = 0; i < value.length; i++) {
                                json.append(value[i]);
                                if (i < value.length - 1) {
                                    json.append(",");
                                }
                            }
                            json.append("]");
                        }
                        break;
                    case FieldInfo.TYPE_INT:
                        appendJsonKey(json, fieldInfo);
                        json.append(field.getInt(bean));
                        break;
                    case FieldInfo.TYPE_LONG:
                        appendJsonKey(json, fieldInfo);
                        json.append(field.getLong(bean));
                        break;
                    case FieldInfo.TYPE_DOUBLE:
                        appendJsonKey(json, fieldInfo);
                        // append(double) uses Java's decimal form, so the value 2 is written as
                        // 2.0.
                        json.append(field.getDouble(bean));
                        break;
                    case FieldInfo.TYPE_INT_ARRAY:
                        if (field.get(bean) == null) {
                            appendJsonKey(json, fieldInfo);
                            json.append("null");
                        } else {
                            appendJsonKey(json, fieldInfo);
                            int[] values = (int[]) field.get(bean);
                            json.append("[");
                            for (int i = 0; i < values.length; i++) {
                                json.append(values[i]);
                                if (i < values.length - 1) {
                                    json.append(",");
                                }
                            }
                            json.append("]");
                        }
                        break;
                    case FieldInfo.TYPE_LONG_ARRAY:
                        if (field.get(bean) == null) {
                            appendJsonKey(json, fieldInfo);
                            json.append("null");
                        } else {
                            appendJsonKey(json, fieldInfo);
                            long[] values = (long[]) field.get(bean);
                            json.append("[");
                            for (int i = 0; i < values.length; i++) {
                                json.append(values[i]);
                                if (i < values.length - 1) {
                                    json.append(",");
                                }
                            }
                            json.append("]");
                        }
                        break;
                    case FieldInfo.TYPE_BOOLEAN_LIST:
                    case FieldInfo.TYPE_INT_LIST:
                    case FieldInfo.TYPE_LONG_LIST:
                    case FieldInfo.TYPE_DOUBLE_LIST:
                    case FieldInfo.TYPE_STRING_LIST:
                        // Lists and boxed arrays of base types share helpers, because each of
                        // their elements prints either through toString or through quote.
                        appendBaseObjectList(bean, field, fieldInfo, json);
                        break;
                    case FieldInfo.TYPE_DOUBLE_ARRAY:
                        if (field.get(bean) == null) {
                            appendJsonKey(json, fieldInfo);
                            json.append("null");
                        } else {
                            appendJsonKey(json, fieldInfo);
                            double[] values = (double[]) field.get(bean);
                            json.append("[");
                            for (int i = 0; i < values.length; i++) {
                                json.append(values[i]);
                                if (i < values.length - 1) {
                                    json.append(",");
                                }
                            }
                            json.append("]");
                        }
                        break;
                    case FieldInfo.TYPE_BOOLEAN_OBJECT_ARRAY:
                    case FieldInfo.TYPE_INT_OBJECT_ARRAY:
                    case FieldInfo.TYPE_LONG_OBJECT_ARRAY:
                    case FieldInfo.TYPE_DOUBLE_OBJECT_ARRAY:
                    case FieldInfo.TYPE_STRING_ARRAY:
                        appendBaseObjectArray(bean, field, fieldInfo, json);
                        break;
                    case FieldInfo.TYPE_STRING:
                        appendJsonKey(json, fieldInfo);
                        // quote escapes quotes, backslashes and control characters and adds the
                        // surrounding double quotes.
                        json.append(field.get(bean) == null ? "null" : JSONObject.quote((String) field.get(bean)));
                        break;
                    case FieldInfo.TYPE_CLASS:
                        if (field.get(bean) == null) {
                            appendJsonKey(json, fieldInfo);
                            json.append("null");
                        } else {
                            appendJsonKey(json, fieldInfo);
                            // The nested value is serialised by its runtime class, not by the
                            // declared field type.
                            json.append(toJson(field.get(bean)));
                        }
                        break;
                    case FieldInfo.TYPE_CLASS_ARRAY:
                        if (field.get(bean) == null) {
                            appendJsonKey(json, fieldInfo);
                            json.append("null");
                        } else {
                            appendJsonKey(json, fieldInfo);
                            // A field with this type code always holds an array of references, so
                            // the cast to Object[] works for any element class.
                            Object[] values = (Object[]) field.get(bean);
                            json.append("[");
                            for (int i = 0; i < values.length; i++) {
                                json.append(toJson(values[i]));
                                if (i < values.length - 1) {
                                    json.append(",");
                                }
                            }
                            json.append("]");
                        }
                        break;
                    case FieldInfo.TYPE_CLASS_LIST:
                        if (field.get(bean) == null) {
                            appendJsonKey(json, fieldInfo);
                            json.append("null");
                        } else {
                            appendJsonKey(json, fieldInfo);
                            List<Object> objectList = (List<Object>) field.get(bean);
                            json.append("[");
                            for (int i = 0; i < objectList.size(); i++) {
                                Object value = objectList.get(i);
                                if (value instanceof String) {
                                    json.append("\"");
                                }
                                json.append(toJson(value));
                                if (value instanceof String) {
                                    json.append("\"");
                                }
                                if (i < objectList.size() - 1) {
                                    json.append(",");
                                }
                            }
                            json.append("]");
                        }
                        break;
                }
                if (index < fieldInfoList.size()) {
                    json.append(",");
                }
            }
            json.append("}");
            return json.toString();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            throw new ModelConvertException();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new ModelConvertException();
        }
    }

    /**
     * Writes the key in double quotes followed by a colon, for example "user_id":, using the same
     * jsonName that reading looks up.
     */
    private static void appendJsonKey(StringBuilder json, FieldInfo fieldInfo) {
        json.append("\"")
                .append(fieldInfo.jsonName)
                .append("\"")
                .append(":");
    }

    /**
     * Writes a boxed or String array field, or null when the field is unset. String elements are
     * quoted by JSONObject.quote, and every other element, including a null entry, goes through
     * append(Object), so a Long[] holding 1 and null gives [1,null].
     */
    private static void appendBaseObjectArray(Object bean, Field field, FieldInfo fieldInfo, StringBuilder json) throws IllegalAccessException {
        if (field.get(bean) == null) {
            appendJsonKey(json, fieldInfo);
            json.append("null");
        } else {
            appendJsonKey(json, fieldInfo);
            Object[] values = (Object[]) field.get(bean);
            json.append("[");
            for (int i = 0; i < values.length; i++) {
                Object value = values[i];
                boolean isString = value instanceof String;
                if (isString) {
                    json.append(JSONObject.quote((String) value));
                } else {
                    json.append(value);
                }
                if (i < values.length - 1) {
                    json.append(",");
                }
            }
            json.append("]");
        }
    }

    /**
     * Uses the same scheme as appendBaseObjectArray for a list field of booleans, numbers or
     * strings; for example, a List<String> of "x" and "y" gives ["x","y"], and a null list gives
     * null.
     */
    private static void appendBaseObjectList(Object bean, Field field, FieldInfo fieldInfo, StringBuilder json) throws IllegalAccessException {
        if (field.get(bean) == null) {
            appendJsonKey(json, fieldInfo);
            json.append("null");
        } else {
            appendJsonKey(json, fieldInfo);
            List<Object> objectList = (List<Object>) field.get(bean);
            json.append("[");
            for (int i = 0; i < objectList.size(); i++) {
                Object value = objectList.get(i);
                boolean isString = value instanceof String;
                if (isString) {
                    json.append(JSONObject.quote((String) value));
                } else {
                    json.append(value);
                }
                if (i < objectList.size() - 1) {
                    json.append(",");
                }
            }
            json.append("]");
        }
    }
}
