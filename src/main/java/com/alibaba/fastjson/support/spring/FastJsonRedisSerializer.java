/*
 * Declares a generic byte-array serializer for values of type T that pairs a FastJsonConfig with a
 * target Class. Its constructor throws java.lang.Error before returning, so no instance is ever
 * produced and the instance methods cannot be reached through normal construction. The serialize
 * and deserialize methods also throw Error rather than the declared SerializationException. Error
 * does not extend Exception, so a caller's catch (Exception e) block will not intercept any of
 * these throws.
 */
package com.alibaba.fastjson.support.spring;

import com.alibaba.fastjson.support.config.FastJsonConfig;

import org.springframework.data.redis.serializer.SerializationException;

public class FastJsonRedisSerializer<T>{

    /**
     * The getter and setter below throw Error rather than reading or writing this field, so its
     * value is never observable from outside.
     */
    private FastJsonConfig fastJsonConfig;

    /**
     * The constructor takes a type argument meant for this field but throws before any assignment
     * happens.
     */
    private Class<T>        type;

    public FastJsonRedisSerializer(Class<T> type){
        throw new Error("Unresolved compilation problems: \n"
				+ "\tThe import org.springframework cannot be resolved\n"
				+ "\tThe import org.springframework cannot be resolved\n"
				+ "\tRedisSerializer cannot be resolved to a type\n"
				+ "\tThe method serialize(T) of type FastJsonRedisSerializer<T> must override or implement a supertype method\n"
				+ "\tSerializationException cannot be resolved to a type\n"
				+ "\tSerializationException cannot be resolved to a type\n"
				+ "\tThe method deserialize(byte[]) of type FastJsonRedisSerializer<T> must override or implement a supertype method\n"
				+ "\tSerializationException cannot be resolved to a type\n"
				+ "\tSerializationException cannot be resolved to a type\n");
    }

    public FastJsonConfig getFastJsonConfig() {
        throw new Error("Unresolved compilation problem: \n");
	}

    public void setFastJsonConfig(FastJsonConfig fastJsonConfig) {
        throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * Declares SerializationException but can only end by throwing Error, whatever t is, including
	 * null.
	 */
	public byte[] serialize(T t) throws SerializationException {
		throw new Error("Unresolved compilation problems: \n"
				+ "\tThe method serialize(T) of type FastJsonRedisSerializer<T> must override or implement a supertype method\n"
				+ "\tSerializationException cannot be resolved to a type\n"
				+ "\tSerializationException cannot be resolved to a type\n");
	}

	/**
	 * Behaves the same for any input, including null or an empty array: it throws Error and never
	 * returns a T.
	 */
	public T deserialize(byte[] bytes) throws SerializationException {
		throw new Error("Unresolved compilation problems: \n"
				+ "\tThe method deserialize(byte[]) of type FastJsonRedisSerializer<T> must override or implement a supertype method\n"
				+ "\tSerializationException cannot be resolved to a type\n"
				+ "\tSerializationException cannot be resolved to a type\n");
	}
}
