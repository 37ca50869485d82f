package net.bratavex.jbmpmsg.core;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/**
 * JBmpMsg class
 * 
 * Provides methods for storing messages into and getting it back from files.
 */
public class JBmpMsg {

	private RandomAccessFile container;
	private String containerPath;
	/**
	 * Written in front of every stored message; fetch returns the text after the first occurrence
	 * of this sign.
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
			// Then no file is open, and store does not write to a container selected before.
			this.container = null;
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
		StringBuilder buffer = new StringBuilder();
		
		// Without a selected container there is no message.
		if (this.containerPath == null) {
			return "";
		}
		try (FileReader fr = new FileReader(this.containerPath, StandardCharsets.UTF_8)) {
			while((ch = fr.read()) != -1) {
				buffer.append((char)ch);
			}
			
		} catch (IOException exception) {
			exception.printStackTrace();
		}
		
		// Without the sign, as in a plain bitmap or a file that could not be read, there is no message.
		int index = buffer.indexOf(JBmpMsg.IDENTIFICATION_SIGN);
		return index < 0 ? "" : buffer.substring(index + JBmpMsg.IDENTIFICATION_SIGN.length());
	}
	
	/**
	 * stores message to container.
	 * 
	 * @param key
	 * @param message
	 */
	public void store(String key, String message) {
		// Without an open container nothing is stored.
		if (this.container == null) {
			return;
		}
		// This try closes the file after one store, also when writing fails, so another store needs
		// setContainer first.
		try (RandomAccessFile file = this.container) {
			// Seeking to the current length appends, so the existing container bytes stay
			// untouched.
			file.seek(file.length());
			// Written in UTF-8, the encoding fetch reads.
			file.write((JBmpMsg.IDENTIFICATION_SIGN + message).getBytes(StandardCharsets.UTF_8));
			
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
