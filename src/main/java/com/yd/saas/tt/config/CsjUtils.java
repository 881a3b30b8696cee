/*
 * Recovers bid prices and material JSON from ad objects by reading their fields through
 * reflection. getBestPriceInCacheNew goes through the ad's declared fields and collects the
 * objects one and two levels below each one. For each collected object it climbs to the topmost
 * class below Object and inspects that class's fields. Any candidate object is searched for String
 * or JSONObject fields holding JSON with a price key, and the largest price found wins.
 * getAdMaterial does the same walk but returns the first JSONObject that contains both "title" and
 * "s_sig_ts". Exceptions are swallowed at every level, so the entry points return 0 or an empty
 * string instead of throwing.
 */
package com.yd.saas.tt.config;

import com.bykv.vk.openvk.api.proto.Bridge;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * Holds no state; every method is static and works only on the object it is given.
 */
public class CsjUtils {

    // 单次遍历，取最高价
    public static double getBestPriceInCacheNew(Object object, boolean isGroMore) {
        // A return of 0 means no positive price was found, either because nothing matched or
        // because reflection threw.
        double maxPrice = 0;
        try {
            // Only fields declared on the ad's own class are read here; superclass fields are
            // reached only through the deeper walks.
            Field[] fields = object.getClass().getDeclaredFields();

            for (Field field : fields) {
                field.setAccessible(true);
                Object fieldObject = field.get(object);
                // 将属于rewardVideoAd的属性一一列举出来
                if(fieldObject == null){
                    continue;
                }
                // Each non-null field is scanned on its own and the maximum is kept. For example,
                // fields yielding 0, 35.0 and 20.0 give 35.0.
                double tempPrice = getEcpm(fieldObject,isGroMore);
                if (tempPrice > maxPrice) {
                    maxPrice = tempPrice;
                }
            }
            return maxPrice;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return maxPrice;
    }

    /** 获取一个Object的价格 */
    private static double getEcpm(Object fieldObject,boolean isGroMore){
        double maxPrice = 0;
        if(fieldObject == null){
            return maxPrice;
        }
        try {
            // The list holds field values from one and two levels below fieldObject, including
            // boxed primitives and static fields.
            List<Object> list = getChildObjectList(fieldObject);
            for (Object obj : list) {
                Class<?> currentClass = obj.getClass();
                Class<?> parent = null;
                // The loop finds the class whose direct superclass is Object. For C extends B
                // extends A extends Object, parent ends as A. If obj's class is Object itself, the
                // loop breaks at once, parent stays null and obj is skipped.
                while (currentClass != null) {
                    // 判断根类
                    boolean isRoot = currentClass.getName().equals("java.lang.Object");
                    if (isRoot) {
                        break;
                    }
                    if (currentClass.getSuperclass() != null) {
                        isRoot = currentClass.getSuperclass().getName().equals("java.lang.Object");
                    }
                    if (isRoot) {
                        parent = currentClass;
                    }
                    // 父类
                    currentClass = currentClass.getSuperclass();
                }
                if (parent != null) {
                    // Only fields declared on that topmost class are inspected, not those of the
                    // subclasses between it and obj's class.
                    double bestPriceInCache = getTempPrice(parent, obj,isGroMore);
                    if (bestPriceInCache > maxPrice) {
                        maxPrice = bestPriceInCache;
                    }
                }
            }
        } catch (Exception e){
            // An exception ends the scan of the remaining objects and returns the best price seen
            // so far.
            return maxPrice;
        }
        return maxPrice;
    }

    private static double getTempPrice(Class<?> parent,Object obj,boolean isGroMore){
        double maxPrice = 0;
        try {
            // List fields are scanned element by element; any other value is checked on its own.
            Field[] fields = parent.getDeclaredFields();
            for (Field tempField : fields) {

                tempField.setAccessible(true);
                Object tempFieldObject = tempField.get(obj);
                if (tempFieldObject instanceof List) {
                    // Empty lists contribute nothing and are skipped.
                    if (((List) tempFieldObject).size() > 0) {
                        List<?> subList = (List) tempFieldObject;
                        for(Object tempSubObject: subList) {
                            double tempPrice;
                            // Bridge instances are always parsed with the caller's mode, whatever
                            // their class name.
                            if(tempSubObject instanceof Bridge){
                                tempPrice = parseObjectPrice(tempSubObject,isGroMore);
                                if (tempPrice > maxPrice) {// 更新最高价
                                    maxPrice = tempPrice;
                                }
                                continue;
                            }
                            // Other elements are parsed only if their class name contains the
                            // fragment for the mode. GroMore needs the longer fragment, while the
                            // other mode accepts the shorter one, so more classes qualify there. A
                            // throw here stops the rest of this list but moves on to the next
                            // field.
                            try{
                                if (isGroMore) {
                                    if (tempSubObject.getClass().getName().contains("com.by")){
                                        tempPrice = parseObjectPrice(tempSubObject,true);
                                        if (tempPrice > maxPrice) {// 更新最高价
                                            maxPrice = tempPrice;
                                        }
                                    }
                                } else {
                                    if (tempSubObject.getClass().getName().contains("com.b")){
                                        tempPrice = parseObjectPrice(tempSubObject,false);
                                        if (tempPrice > maxPrice) {// 更新最高价
                                            maxPrice = tempPrice;
                                        }
                                    }
                                }
                            } catch(Throwable ea) {
                                // didn't care
                                break;
                            }
                        }
                    }
                } else {
                    double tempPrice;
                    // Non-list values follow the same rules. The null checks are needed because
                    // null field values also reach this branch.
                    if(tempFieldObject instanceof Bridge){
                        tempPrice = parseObjectPrice(tempFieldObject,isGroMore);
                        if (tempPrice > maxPrice) {// 更新最高价
                            maxPrice = tempPrice;
                        }
                        continue;
                    } else {
                        if (isGroMore){
                            if (tempFieldObject != null && tempFieldObject.getClass().getName().contains("com.by")){
                                tempPrice = parseObjectPrice(tempFieldObject,true);
                                if (tempPrice > maxPrice) {// 更新最高价
                                    maxPrice = tempPrice;
                                }
                            }
                        } else {
                            if (tempFieldObject != null && tempFieldObject.getClass().getName().contains("com.b")){
                                tempPrice = parseObjectPrice(tempFieldObject,false);
                                if (tempPrice > maxPrice) {// 更新最高价
                                    maxPrice = tempPrice;
                                }
                            }
                        }
                    }
                }
            }
        } catch(Throwable e){
            // Any reflection failure ends the scan of this class and returns the maximum collected
            // so far.
            return maxPrice;
        }
        return maxPrice;
    }


    private static double parseObjectPrice(Object tempFieldObject,boolean isGroMore){
        List<Field> list = new ArrayList<>();
        // Fields come from the object's whole class hierarchy, stopping before Object.
        loadListFields(tempFieldObject.getClass(), list);
        double maxPrice = 0;
        double tempPrice;
        for (Field field : list) {
            // The try is per field, so a failure skips only that field and the next one is still
            // parsed.
            try {
                // Only String and JSONObject fields are read. Any other type leaves jsonString
                // empty, which fails the brace check below.
                String jsonString = "";
                // 字段中的字符串内容
                if (field.getType() == String.class) {
                    field.setAccessible(true);
                    jsonString = (String) field.get(tempFieldObject);
                } else if (field.getType() == JSONObject.class) {
                    // 字段中的JSON内容
                    field.setAccessible(true);
                    JSONObject json = (JSONObject) field.get(tempFieldObject);
                    if(json != null) {jsonString = json.toString();}
                }
                // matches must cover the whole string, so the text has to start with { and end
                // with }. The dot does not match line breaks by default, so JSON spread over
                // several lines is skipped. The null check covers a String field that holds null.
                if(jsonString != null && jsonString.matches("\\{.*?\\}")){
                    if (isGroMore) {
                        if (jsonString.contains("bidding_rit_cpm")) {
                            // 判断是否能转化为json
                            JSONObject object = new JSONObject(jsonString);
                            // optDouble gives 0 when the key is missing or not numeric, so such
                            // entries never raise the maximum. Malformed JSON throws and is caught
                            // for this field only.
                            tempPrice = object.optDouble("bidding_rit_cpm", 0);//groMore 分数字段
                            if (tempPrice > maxPrice) {// 更新最高价
                                maxPrice = tempPrice;
                            }
                        }
                    }else {
                        // Outside GroMore, price_unit or original_price must appear before "price"
                        // is read. For example, {"price_unit":1,"price":88.5} yields 88.5.
                        if (jsonString.contains("price_unit") || jsonString.contains("original_price")) {
                            // 判断是否能转化为json
                            JSONObject object = new JSONObject(jsonString);
                            tempPrice = object.optDouble("price", 0);// 价格字段
                            if (tempPrice > maxPrice) {// 更新最高价
                                maxPrice = tempPrice;
                            }
                        }
                    }
                }
            } catch (Throwable ea) {
            }
        }
        return maxPrice;
    }


    private static void loadListFields(Class<?> clazz, List<Field> list) {
        try {
            // Recursion stops at null or at Object. Subclass fields are added before superclass
            // fields, and the depth equals the depth of the class hierarchy.
            if (clazz == null) return;
            if (clazz.getName().equals(Object.class.getName())) return;
            Field[] declaredFields = clazz.getDeclaredFields();
            if (declaredFields != null && declaredFields.length > 0) {
                list.addAll(Arrays.asList(declaredFields));
            }
            loadListFields(clazz.getSuperclass(), list);
        }catch (Throwable ignore){

        }
    }

    /**
     * @param listTargetObject 需要处理的对象
     * @return 得到一个带有属性和属性中对象的list
     */
    private static List<Object> getChildObjectList(Object listTargetObject) {
        // Values are added in field order: each first-level value is followed by its own non-null
        // field values. Duplicates are kept.
        List<Object> list = new ArrayList<>();
        try {
            List<Field> fieldList = new ArrayList<>();
            loadListFields(listTargetObject.getClass(), fieldList);
            // Static fields are included because getDeclaredFields returns them, and a null
            // first-level value skips its children.
            for (Field field :fieldList) {
                field.setAccessible(true);
                Object fieldObject = field.get(listTargetObject);
                if (fieldObject != null) {
                    //一级对象属性
                    list.add(fieldObject);

                    List<Field> childFields = new ArrayList<>();
                    loadListFields(fieldObject.getClass(), childFields);
                    for (Field childField :childFields) {  //level1
                        childField.setAccessible(true);
                        Object childFieldObject = childField.get(fieldObject);
                        if (childFieldObject != null) {
                            //二级对象属性
                            list.add(childFieldObject);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        // An exception partway through stops the walk and returns whatever was gathered up to that
        // point.
        return list;
    }

    /**
     * 从广告对象的属性中查找物料信息JSON
     * @param object 广告对象
     * @return 物料信息字符串，找不到时为空串
     */
    public static String getAdMaterial(Object object) {
        // A null ad yields an empty string instead of throwing.
        if (object == null){
            return "";
        }
        try{
            // The walk matches the price scan, climbing to the topmost class below Object. Here,
            // though, only direct JSONObject fields of that class are tested, not Strings or list
            // elements.
            Field[] fields = object.getClass().getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                Object fieldObject = field.get(object);
                if (fieldObject != null) {
                    List<Object> list = getChildObjectList(fieldObject);
                    for (Object obj : list) {
                        Class<?> currentClass = obj.getClass();
                        Class<?> parent = null;
                        while (currentClass != null) {
                            // 判断根类
                            boolean isRoot = currentClass.getName().equals("java.lang.Object");
                            if (isRoot) {
                                break;
                            }
                            if (currentClass.getSuperclass() != null) {
                                isRoot = currentClass.getSuperclass().getName().equals("java.lang.Object");
                            }
                            if (isRoot) {
                                parent = currentClass;
                            }
                            // 父类
                            currentClass = currentClass.getSuperclass();
                        }

                        if (parent != null) {
                            Field[] parentFields = parent.getDeclaredFields();
                            for (Field tempField : parentFields) {
                                tempField.setAccessible(true);
                                Object tempFieldObject = tempField.get(obj);
                                if (tempFieldObject instanceof JSONObject) {
                                    String jsonString = tempFieldObject.toString();
                                    // The keys are tested as substrings of the JSON text, and the
                                    // first match wins. Reflection gives fields in no guaranteed
                                    // order, so when several objects match, which one is returned
                                    // is not fixed.
                                    if (jsonString.contains("title") && jsonString.contains("s_sig_ts")) {
                                        // 物料信息
                                        return jsonString;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception exception) {
            // ignore
            exception.printStackTrace();
        }
        // Reached when nothing matched or when an exception ended the search.
        return "";
    }
}
