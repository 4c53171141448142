/*
 * Reads the help text resource on entry, wraps it into screen-width lines and shows it a page at a
 * time. onEnter fills the line list and page figures that paint and onKeyPressed rely on, and
 * dispose releases the list. Arrow keys turn pages, and a Done command pops the screen.
 */
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class HelpScreen extends AppScreen
{
	public Vector lines;
	public int lineCount;

	public int linesPerPage;
	public int pageIndex;
	public int pageCount;    
	public int lineHeight;
	
	public HelpScreen()
	{
	}

	public void onEnter(Object data)
	{
		byte chunk[] = new byte[20];
		
		active = true;
		lines = new Vector();
		
		try
		{
			InputStream in = getClass().getResourceAsStream("/help.txt");
			StringBuffer sb = new StringBuffer(2048);
			InputStreamReader isr;
			char buffer[] = new char[256];
			int len;

			isr = new InputStreamReader(in);
			while ( ( len = isr.read(buffer, 0 /* offset */, buffer.length)) != -1)
			{
				for(int i=0; i<len; i++)
				{
					sb.append(buffer[i]);
				}
			}
			isr.close();

			
			String input = sb.toString();
			int index = 0;

			// The line width is in characters, with every character counted as one font advance
			// wide.
			int maxX = bluelava.screenWidth() / GameHud.labelFont.getAdvance();

			// set when a line break was read
			boolean doneLines = true;
			// set when the current line must not take more words
			boolean endOfLine;
			boolean doneSection = false;

			String line = "";
			String w = "";

			int wx;

			// There is one pass per output line, and the loop keeps running after the text ends
			// while a word carried over from the last line is still waiting.
			while ( ! doneSection || w != "" )
			{
				// a word that did not fit starts the next line
				line = "" + w;

				doneLines = false;
				endOfLine = false;

				do {
					w = "";
					wx = 0;

					// This loop reads one word. It ends after a space, which stays in the word, or
					// at a newline, which doesn't; reading past the end of the text ends the whole
					// text.
					do {
						try
						{
							char ch = input.charAt(index++);

							if ( ch == '\n')
							{
								doneLines = true;
								endOfLine = true;
								break;
							}
							w += ch; 
							wx++;

							if ( ch == ' ' )
								break;
						}
						catch (IndexOutOfBoundsException e1)
						{
							doneSection = true;
							endOfLine = true;
							break;
						}
					} while (true);

					// A word that would overflow stays in w for the next line. For example, with
					// maxX 20, a 16-character line and a 6-character word break here.
					if ( line.length() + wx > maxX )
						break;

					line += w;

					w = "";

				} while ( ! endOfLine );

				lines.addElement(line);

				// A newline closes the paragraph: a leftover word gets its own line, and an empty
				// line follows it.
				if ( doneLines )
				{
					if ( w != "" )
					{
						lines.addElement(w);
					}

					w = "";

					lines.addElement("");
				}
			}

			lineCount = lines.size();
			lineHeight = GameHud.labelFont.getGlyphHeight();

			linesPerPage = (bluelava.screenHeight() - 16) / lineHeight;
			pageIndex = 0;

			// The page count rounds up: 45 lines at 10 per page give 4, then 40 < 45 makes it 5.
			pageCount = lineCount / linesPerPage;

			if ( pageCount * linesPerPage < lineCount )
				pageCount++;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return;
		}

		// This is only reached when loading succeeded; a failed load returns above without adding
		// the Done command.
		bluelava.addCommand("Done", 1, bluelava.POP, null, "help");
	}

	public void dispose()
	{
		lines = null;
	}

	public boolean onKeyPressed(int key)
	{
		switch(key)
		{
			case bluelava.KEY_LEFT:
			case bluelava.KEY_UP:
			{
				if ( pageIndex > 0 )
				{
					pageIndex--;
					bluelava.repaintCanvas();
				}

				break;
			}

			case bluelava.KEY_RIGHT:
			case bluelava.KEY_DOWN:
			{
				if ( pageIndex < pageCount - 1 )
				{
					pageIndex++;
					bluelava.repaintCanvas();
				}
				break;
			}
		}

		// Returns true for every key, so no screen below sees it.
		return true;
	}

	// ------------------------------------------------------------------
	// Paint.
	// ------------------------------------------------------------------
	public void paint(Graphics g, boolean fullRepaint)
	{
		int scrW = bluelava.screenWidth();
		int scrH = bluelava.screenHeight() - 11;

		int lineY;

		int firstLine = pageIndex * linesPerPage;
		int lastLine = firstLine + linesPerPage;

		if ( lastLine > lineCount )
			lastLine = lineCount;

		g.setColor(0, 0, 0);
		g.fillRect(0, 0, scrW, scrH);

		lineY = 4;

		for( int line = firstLine; line < lastLine; line++ )
		{
			String label = (String) lines.elementAt(line);

			GameHud.labelFont.drawString(g, label, 0, lineY, 0);
			lineY += lineHeight;
		}

		// draw page indicator
		g.setColor(0, 0, 128);
		g.fillRect(0, scrH, scrW, 11);

		GameHud.labelFont.drawString(g, "PAGE " + (pageIndex + 1) + " OF " + pageCount, scrW / 2, scrH + 2, Graphics.HCENTER);
	}
}
