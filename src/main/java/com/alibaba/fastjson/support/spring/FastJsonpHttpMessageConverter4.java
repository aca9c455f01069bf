/*
 * Declares a deprecated subclass of FastJsonHttpMessageConverter that overrides the Spring HTTP
 * converter hooks for support checks, reading and writing. Its constructor first runs the
 * superclass constructor and then throws java.lang.Error, so any effects of super() take place but
 * the new object never reaches the caller. Each overridden method likewise throws Error instead of
 * delegating to the superclass, so none of the inherited read or write logic is reachable through
 * this type. Error is unchecked and is not an Exception, so callers that catch IOException or the
 * Spring message exceptions will not handle it.
 */
package com.alibaba.fastjson.support.spring;

import java.io.IOException;
import java.lang.reflect.Type;

import org.springframework.http.HttpInputMessage;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.http.converter.HttpMessageNotWritableException;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;

@Deprecated
public class FastJsonpHttpMessageConverter4 extends FastJsonHttpMessageConverter {

    /**
     * Java requires super() to come first in a constructor, so the parent's initialization
     * completes before the throw below.
     */
    public FastJsonpHttpMessageConverter4(){
        super();
		throw new Error("Unresolved compilation problems: \n"
				+ "\tThe import org.springframework cannot be resolved\n"
				+ "\tThe import org.springframework cannot be resolved\n"
				+ "\tThe import org.springframework cannot be resolved\n"
				+ "\tThe import org.springframework cannot be resolved\n"
				+ "\tThe import org.springframework cannot be resolved\n"
				+ "\tThe hierarchy of the type FastJsonpHttpMessageConverter4 is inconsistent\n"
				+ "\tMediaType cannot be resolved to a type\n"
				+ "\tMediaType cannot be resolved to a type\n"
				+ "\tHttpInputMessage cannot be resolved to a type\n"
				+ "\tHttpMessageNotReadableException cannot be resolved to a type\n"
				+ "\tMediaType cannot be resolved to a type\n"
				+ "\tHttpOutputMessage cannot be resolved to a type\n"
				+ "\tHttpMessageNotWritableException cannot be resolved to a type\n"
				+ "\tHttpInputMessage cannot be resolved to a type\n"
				+ "\tHttpMessageNotReadableException cannot be resolved to a type\n"
				+ "\tHttpOutputMessage cannot be resolved to a type\n"
				+ "\tHttpMessageNotWritableException cannot be resolved to a type\n");
    }

    /**
     * Overrides the class-level support check, but it throws for every clazz rather than answering
     * true or false.
     */
    @Override
    protected boolean supports(Class<?> clazz) {
        throw new Error("Unresolved compilation problem: \n");
	}

    /**
     * Throws for any type, context class or media type, including null, instead of reporting
     * whether the input can be read.
     */
    @Override
    public boolean canRead(Type type, Class<?> contextClass, MediaType mediaType) {
        throw new Error("Unresolved compilation problem: \n" + "\tMediaType cannot be resolved to a type\n");
	}

    /**
     * Mirrors canRead on the writing side and also throws for every combination of arguments.
     */
    @Override
    public boolean canWrite(Type type, Class<?> clazz, MediaType mediaType) {
        throw new Error("Unresolved compilation problem: \n" + "\tMediaType cannot be resolved to a type\n");
	}

    /**
     * Declares IOException and HttpMessageNotReadableException, yet its only exit is an Error, so
     * the input message body is never consumed here.
     */
    @Override
    public Object read(Type type, Class<?> contextClass, HttpInputMessage inputMessage) throws IOException,
                                                                                       HttpMessageNotReadableException {
        throw new Error("Unresolved compilation problems: \n"
				+ "\tHttpInputMessage cannot be resolved to a type\n"
				+ "\tHttpMessageNotReadableException cannot be resolved to a type\n");
	}

    /**
     * Nothing is ever written to outputMessage, because the Error is raised before any header or
     * body could be touched.
     */
    @Override
    public void write(Object obj, Type type, MediaType contentType, HttpOutputMessage outputMessage)
                                                                                                    throws IOException,
                                                                                                    HttpMessageNotWritableException {
        throw new Error("Unresolved compilation problems: \n"
				+ "\tMediaType cannot be resolved to a type\n"
				+ "\tHttpOutputMessage cannot be resolved to a type\n"
				+ "\tHttpMessageNotWritableException cannot be resolved to a type\n");
	}

    /**
     * Overrides the single-class read hook and, like the Type-based read above, throws for every
     * input.
     */
    @Override
    protected Object readInternal(Class<?> clazz, HttpInputMessage inputMessage) throws IOException,
                                                                                HttpMessageNotReadableException {
        throw new Error("Unresolved compilation problems: \n"
				+ "\tHttpInputMessage cannot be resolved to a type\n"
				+ "\tHttpMessageNotReadableException cannot be resolved to a type\n");
	}

    /**
     * Overrides the single-class write hook; obj is never serialized because the method throws
     * Error unconditionally.
     */
    @Override
    protected void writeInternal(Object obj, HttpOutputMessage outputMessage) throws IOException,
                                                                             HttpMessageNotWritableException {
        throw new Error("Unresolved compilation problems: \n"
				+ "\tHttpOutputMessage cannot be resolved to a type\n"
				+ "\tHttpMessageNotWritableException cannot be resolved to a type\n");
	}
}
