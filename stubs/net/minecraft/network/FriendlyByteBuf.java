// Stand-in for Minecraft 1.20.1's FriendlyByteBuf (net.minecraft.network): a netty buffer (a duplicate sharing the wrapped one's bytes) plus varints, UUIDs and strings.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends DuplicatedByteBuf {
	public FriendlyByteBuf(ByteBuf source) { super(source); }

	/** writeUUID */
	public FriendlyByteBuf m_130077_(UUID id) {
		writeLong(id.getMostSignificantBits());
		writeLong(id.getLeastSignificantBits());
		return this;
	}
	/** readUUID */
	public UUID m_130259_() { return new UUID(readLong(), readLong()); }

	/** writeVarInt: 7 bits a byte, high bit set while more follow */
	public FriendlyByteBuf m_130130_(int value) {
		while ((value & ~0x7F) != 0) {
			writeByte((value & 0x7F) | 0x80);
			value >>>= 7;
		}
		writeByte(value);
		return this;
	}
	/** readVarInt */
	public int m_130242_() {
		int value = 0;
		for (int shift = 0; ; shift += 7) {
			if (shift >= 35) throw new IllegalStateException("VarInt too big");
			byte b = readByte();
			value |= (b & 0x7F) << shift;
			if ((b & 0x80) == 0) return value;
		}
	}

	/** writeUtf: a string of at most max characters, else an exception */
	public FriendlyByteBuf m_130072_(String s, int max) {
		// Throws IllegalArgumentException where Minecraft throws netty's EncoderException; readUtf
		// here throws IllegalStateException, not DecoderException.
		if (s.length() > max) throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + max + ")");
		byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
		if (bytes.length > max * 3) throw new IllegalArgumentException("String too big (was " + bytes.length + " bytes encoded, max " + max * 3 + ")");
		m_130130_(bytes.length);
		writeBytes(bytes);
		return this;
	}

	/** readUtf: a string of at most max characters, else an exception */
	public String m_130136_(int max) {
		int n = m_130242_();
		if (n < 0 || n > max * 3) throw new IllegalStateException("The received encoded string buffer length is not allowed: " + n + " (max " + max * 3 + ")");
		if (n > readableBytes()) throw new IllegalStateException("Not enough bytes for a string of " + n);
		String s = toString(readerIndex(), n, StandardCharsets.UTF_8);
		readerIndex(readerIndex() + n);
		if (s.length() > max) throw new IllegalStateException("The received string length is longer than maximum allowed (" + s.length() + " > " + max + ")");
		return s;
	}
}
