/*
 * Its only constructor throws an Error, so the class cannot be instantiated.
 */
package org.telveto;

public class MyInetAddress {
	
	MyInetAddress() {
		
		throw new Error("Unresolved compilation problem: \n" +
				"	The constructor InetAddress() is not visible\n" +
				"");
	}
}
