/*
 * Declares a serializer that turns values of any type into bytes and back, and holds one static
 * ParserConfig shared across all instances. Its constructor throws java.lang.Error, so no instance
 * is ever produced. The serialize and deserialize methods also throw Error for every argument
 * instead of the declared SerializationException.
 */
package com.alibaba.fastjson.support.spring;

import com.alibaba.fastjson.parser.ParserConfig;

import org.springframework.data.redis.serializer.SerializationException;

public class GenericFastJsonRedisSerializer  {

    /**
     * Because the field is static, one value is shared by every instance and by every thread that
     * uses the class.
     */
    private static ParserConfig defaultRedisConfig;

    public GenericFastJsonRedisSerializer(){
        throw new Error("Unresolved compilation problems: \n"
				+ "\tThe import org.springframework cannot be resolved\n"
				+ "\tThe import org.springframework cannot be resolved\n"
				+ "\tRedisSerializer cannot be resolved to a type\n"
				+ "\tSerializationException cannot be resolved to a type\n"
				+ "\tSerializationException cannot be resolved to a type\n"
				+ "\tSerializationException cannot be resolved to a type\n"
				+ "\tSerializationException cannot be resolved to a type\n");
    }

	/**
	 * Throws Error for any object, including null, and never returns bytes.
	 */
	public byte[] serialize(Object t) throws SerializationException {
		throw new Error("Unresolved compilation problems: \n"
				+ "\tSerializationException cannot be resolved to a type\n"
				+ "\tSerializationException cannot be resolved to a type\n");
	}

	/**
	 * Throws Error for any byte array, including null or an empty one, and never returns an
	 * object.
	 */
	public Object deserialize(byte[] bytes) throws SerializationException {
		throw new Error("Unresolved compilation problems: \n"
				+ "\tSerializationException cannot be resolved to a type\n"
				+ "\tSerializationException cannot be resolved to a type\n");
	}
}
