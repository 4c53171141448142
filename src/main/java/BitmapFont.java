/*
 * Loads a fixed-width bitmap font and draws text by cutting one glyph cell at a time out of a
 * single horizontal strip image. The constructor checks a two-byte header, reads five one-byte
 * metrics and then a length-prefixed image; a wrong header or an IOException returns early,
 * leaving later fields at zero and glyphSheet null. drawString saves the caller's clip and shifts
 * x for alignment. For each character it clips to one cell and draws the whole strip shifted left
 * so only the wanted glyph shows, then restores the clip at the end.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BitmapFont {
   public int glyphWidth;
   public int glyphHeight;
   public int advance;
   public int baseline;
   public int firstChar;
   public Image glyphSheet;

   public BitmapFont(String resourcePath) {
      try {
         DataInputStream in = new DataInputStream(this.getClass().getResourceAsStream(resourcePath));
         // font files start with the header "F1"
         if (in.readUnsignedByte() != 'F') {
            return;
         }

         if (in.readUnsignedByte() != '1') {
            return;
         }

         // readByte is signed, so a stored value above 127 comes back negative.
         this.firstChar = in.readByte();
         this.glyphWidth = in.readByte();
         this.glyphHeight = in.readByte();
         this.advance = in.readByte();
         this.baseline = in.readByte();
         // followed by the length-prefixed image of the glyph strip
         short size = in.readShort();
         byte[] data = new byte[size];

         // read may return fewer bytes than asked, so this loops until all size bytes are in the
         // buffer.
         for(int offset = 0; offset < size; offset += in.read(data, offset, size - offset)) {
         }

         this.glyphSheet = Image.createImage(data, 0, size);
         in.close();
      } catch (IOException e) {
      }

   }

   public void drawString(Graphics g, String text, int x, int y, int alignment) {
      int prevClipX = g.getClipX();
      int prevClipY = g.getClipY();
      int prevClipW = g.getClipWidth();
      int prevClipH = g.getClipHeight();
      int len = text.length();
      switch(alignment) {
      case Graphics.HCENTER:
         // HCENTER centres on x, 2 right-aligns, anything else left-aligns. For example, 10
         // characters at advance 6 shift x left by 30 when centred.
         x -= this.advance * len / 2;
         break;
      case 2:
         x -= this.advance * len;
         break;
      default:
         break;
      }

      for(int i = 0; i < len; ++i) {
         int c = text.charAt(i);
         // Codes from 191 up are moved down by 100 to find their cell, so code 200 uses the cell
         // of code 100.
         if (c >= 191) {
            c -= 100;
         }

         int idx = c - this.firstChar;
         // Characters below firstChar draw nothing but still advance x.
         if (idx >= 0) {
            g.setClip(x, y, this.glyphWidth, this.glyphHeight);
            // With glyphWidth 8 and idx 3 the strip is drawn at x - 24, which puts its fourth
            // glyph inside the clipped cell.
            g.drawImage(this.glyphSheet, x - idx * this.glyphWidth, y, Graphics.TOP | Graphics.LEFT);
         }

         x += this.advance;
      }

      g.setClip(prevClipX, prevClipY, prevClipW, prevClipH);
   }

   public int getGlyphHeight() {
      return this.glyphHeight;
   }

   public int getAdvance() {
      return this.advance;
   }

   public int getBaseline() {
      return this.baseline;
   }
}
