package net.bratavex.jbmpmsg.core;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * JBmpMsg class
 * 
 * Provides methods for storing messages into and getting it back from files.
 */
public class JBmpMsg {

	private RandomAccessFile container;
	private String containerPath;
	/**
	 * Written in front of every stored message; fetch returns the text from the first occurrence
	 * of this sign onward.
	 */
	private static final String IDENTIFICATION_SIGN = "_JBmpMsg_";
	
	
	/**
	 * inits JBmpMsg and sets container file.
	 * 
	 * @param containerPath 
	 */
	public void setContainer(String containerPath) {
		try {
			if (containerPath != null) {
				this.containerPath = containerPath;
				// Mode "rw" creates the file if it does not exist yet.
				this.container = new RandomAccessFile(this.containerPath, "rw");
			} else {
				// A null path opens no file; the path becomes an empty string.
				this.containerPath = "";
			}
			
		} catch (FileNotFoundException exception) {
			exception.printStackTrace();
		}
		
	}
	
	/**
	 * gets container file path.
	 * 
	 * @return container file path as string
	 */
	public String getContainer() {
		return this.containerPath;
	}
	/**
	 * fetches message from container.
	 *  
	 * @param key 
	 * @return message as string
	 */
	public String fetch(String key) {
		int ch = 0;
		String buffer = "";
		
		try {
			FileReader fr = new FileReader(this.containerPath); 
			while((ch = fr.read()) != -1) {
				buffer += (char)ch;
			}
			
		} catch (IOException exception) {
			exception.printStackTrace();
		}
		
		// If the sign is absent, indexOf gives -1 and substring throws
		// StringIndexOutOfBoundsException.
		return buffer.substring(buffer.indexOf(JBmpMsg.IDENTIFICATION_SIGN));
	}
	
	/**
	 * stores message to container.
	 * 
	 * @param key
	 * @param message
	 */
	public void store(String key, String message) {
		try {
			// Seeking to the current length appends, so the existing container bytes stay
			// untouched.
			this.container.seek(this.container.length());
			// writeChars writes every character as two bytes, high byte first.
			this.container.writeChars(JBmpMsg.IDENTIFICATION_SIGN + message);
			// The file is closed after one store, so another store needs setContainer first.
			this.container.close();
			
		} catch (IOException exception) {
			exception.printStackTrace();
		}
		
	}

	/**
	 * Resets jbm object.
	 */
	public void reset() {
		this.container = null;
		this.containerPath = null;
	}
	
}
