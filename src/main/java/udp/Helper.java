/*
 * Declares an empty class whose package-private constructor takes no arguments.
 */
package udp;

public class Helper {
	
	Helper(){
		
	}
}
