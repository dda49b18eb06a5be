/*
 * Converts between Java objects and JSON text with one shared Jackson ObjectMapper, configured
 * once in the static block. Both methods log failures at SEVERE and return null instead of
 * throwing. A null result can therefore mean malformed input as well as a null argument.
 */
package com.albelio.d;

import java.io.IOException;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.codehaus.jackson.map.annotate.JsonSerialize;

public class JsonAndObjTransfer {

	/** 通用的ObjectMapper **/
	public static final ObjectMapper objectMapper = new ObjectMapper();

	static {
		// 取消对null的支持
		objectMapper.getSerializationConfig().setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
		// 不显示值为null的字段
		objectMapper.getSerializationConfig().disable(SerializationConfig.Feature.WRITE_NULL_MAP_VALUES);
		// 允许对象中不带任何属性
		objectMapper.getSerializationConfig().disable(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS);
		// 不自动检测getter方法
		objectMapper.getSerializationConfig().disable(SerializationConfig.Feature.AUTO_DETECT_GETTERS);
		// 允许JSON包含目标未映射的属性
		objectMapper.getDeserializationConfig().disable(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES);
		// 自定义序列化时间格式
		// Dates are written and read with millisecond precision in the default time zone.
		objectMapper.setDateFormat(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"));
	}

	/**
	 * json转obj
	 * 
	 * @param json json字符串
	 * @param valueType class
	 */
	public static Object json2Obj(String json, Class<?> valueType) {
		Object obj = null;
		try {
			// A null json string skips parsing and returns null without logging anything.
			if (json != null) {
				// The mapper ignores JSON properties that have no matching member in valueType, so
				// payloads with extra fields still parse.
				obj = objectMapper.readValue(json, valueType);
			}
		} catch (Exception ex) {
			Logger.getLogger(JsonAndObjTransfer.class.getName()).log(Level.SEVERE, null, ex);
		}
		return obj;
	}

	/**
	 * obj转json
	 * 
	 * @param obj 对象
	 */
	public static String obj2Json(Object obj) {
		String json = null;
		try {
			StringWriter stringWriter = new StringWriter();
			// Getters are not auto-detected, so only members Jackson sees without getters are
			// written. Null-valued properties are omitted from the output.
			objectMapper.writeValue(stringWriter, obj);
			json = stringWriter.toString();
		} catch (IOException ex) {
			Logger.getLogger(JsonAndObjTransfer.class.getName()).log(Level.SEVERE, null, ex);
		}
		return json;
	}
}
