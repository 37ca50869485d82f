/*
 * Tests JBmpMsg's store and fetch against a 3×2 24-bit BMP written fresh into a temporary folder
 * before each test. Store is expected to append the "_JBmpMsg_" marker and the UTF-8 message after
 * the unchanged bitmap bytes, and fetch to return the text after that marker. The tests also pin
 * what happens with no container selected and with a second store on the same selection.
 */
package net.bratavex.jbmpmsg.core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JBmpMsgTest {

	@TempDir
	Path folder;
	private String container;
	private byte[] bitmap;
	private JBmpMsg jbm = new JBmpMsg();

	/**
	 * Writes a small 24-bit bitmap as the container.
	 */
	@BeforeEach
	void writeBitmap() throws IOException {
		File file = folder.resolve("container.bmp").toFile();
		ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_3BYTE_BGR), "bmp", file);
		container = file.getPath();
		// The original bytes are kept so that each test can compare the prefix of the file after a
		// store.
		bitmap = Files.readAllBytes(file.toPath());
	}

	@Test
	void fetchGivesBackTheStoredMessageBehindTheUnchangedBitmap() throws IOException {
		jbm.setContainer(container);
		jbm.store("", "Grüße aus Berlin");

		byte[] stored = Files.readAllBytes(Path.of(container));
		// copyOf cuts the stored file to the original length, so the bitmap must stay byte for
		// byte the same and the message may only follow it.
		assertArrayEquals(bitmap, Arrays.copyOf(stored, bitmap.length));
		// The umlauts take two bytes each in UTF-8, so this decoding also checks the encoding that
		// store used.
		assertEquals("_JBmpMsg_Grüße aus Berlin",
				new String(stored, bitmap.length, stored.length - bitmap.length, StandardCharsets.UTF_8));
		assertEquals("Grüße aus Berlin", jbm.fetch(""));
	}

	@Test
	void fetchFromAContainerWithoutMessageGivesNothing() {
		jbm.setContainer(container);
		assertEquals("", jbm.fetch(""));
	}

	@Test
	void storeAndFetchBeforeAContainerIsSelectedDoNothing() {
		jbm.store("", "lost");
		assertEquals("", jbm.fetch(""));
	}

	@Test
	void secondStoreWithoutSetContainerLeavesTheFile() throws IOException {
		jbm.setContainer(container);
		jbm.store("", "first");
		byte[] stored = Files.readAllBytes(Path.of(container));
		// The second store must change nothing, byte for byte, because no setContainer call came
		// between the two stores.
		jbm.store("", "second");
		assertArrayEquals(stored, Files.readAllBytes(Path.of(container)));
	}
}
