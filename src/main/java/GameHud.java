/*
 * Paints a randomized backdrop and three stats panels with shared bitmap fonts. drawGradient fills
 * the target with a vertical gradient from a five-entry palette, then overlays thirteen rows of
 * square tiles, some of them skipped at random. drawBackground applies that gradient to a whole
 * Image. Each panel method repaints bluelava.backBuffer with palette 0, draws a 10-pixel band of
 * /game.png at the top and the title at y 16, then stacks label and value rows. The three font
 * fields must be assigned before any panel is drawn, which the SaveData constructor does.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameHud
{
    /**
     * Created on demand by drawGradient and set back to null when it finishes, so each gradient
     * draw uses a new Random.
     */
    public static Random rng;
    /**
     * labelFont draws the headings and valueFont draws the title and numbers; digitFont is not
     * drawn with here.
     */
    public static BitmapFont digitFont;
    public static BitmapFont labelFont;
    public static BitmapFont valueFont;

    public static void drawBackground(Image image, int colorIndex)
    {
        drawGradient(image.getGraphics(), image.getWidth(), image.getHeight(), colorIndex);
    }
    
    public static void drawGradient(Graphics graphics, int width, int height, int colorIndex)
    {
        if (rng == null) rng = new Random();

        // Indexes 0 and 1 both give palette 0, and the palette wraps every five, so 6 also gives 0
        // and 3 gives 2.
        if (--colorIndex < 0) colorIndex = 0;
        int palette = colorIndex % 5;
        
        // Start gradient
        int topRed = palette * 8;
        // Across palettes 0 to 4 the top shade runs from red 0, blue 40 to red 32, blue 8, and the
        // bottom from red 0, blue 255 to red 204, blue 51; green stays 0.
        int topBlue = 40 - palette * 8;
        
        int bottomRed = palette * 51;
        int bottomBlue = 255 - palette * 51;
		
        // Colors step in 16.16 fixed point; subtraction binds tighter than the shift. For palette
        // 0 and height 200, blueStep is (215 << 16) / 200 = 70451, about 1.07 per row. A height of
        // 0 throws ArithmeticException.
        int redStep = (bottomRed - topRed << 16) / height;
        int blueStep = (bottomBlue - topBlue << 16) / height;
        
        int red = topRed << 16;
        int blue = topBlue << 16;
 
        for(int row = 0; row < height; row++)
        {
            // Shifting right by 16 drops the fraction, so each row gets the integer part of the
            // running color.
            graphics.setColor(red >> 16 , 0, blue >> 16);
            graphics.drawLine(0, row, width, row);
            red += redStep;
            blue += blueStep;
        }
        
        // Repaint with noise
        int tileRedStart = bottomRed - bottomRed / 5;
        // Tiles start at four fifths of the bottom color and climb toward it over 12 steps; for
        // palette 0, blue starts at 204 and rises 4.25 per row.
        int tileBlueStart = bottomBlue - bottomBlue / 5;
        int tileRedEnd = bottomRed;
        int tileBlueEnd = bottomBlue;
        int tileRedStep = (tileRedEnd - tileRedStart << 16) / 12;
        // 327680 is 5 << 16, so tile green rises by 5 per row, starting from 0.
        int tileGreenStep = 327680;
        int tileBlueStep = (tileBlueEnd - tileBlueStart << 16) / 12;
        int tileRed = tileRedStart << 16;
        int tileGreen = 0;
        int tileBlue = tileBlueStart << 16;
        // For height 200 the tiles sit 18 pixels apart and are 16 pixels square, leaving 2-pixel
        // gaps. A height under 11 makes the spacing 0, and the column loop then divides by zero.
        int tileSpacing = height / 11;
        int tileSize = tileSpacing - 2;
        int tileY = 1;
        
        // Thirteen rows, 0 to 12; the color is set before stepping, so row 0 uses the start color
        // and the result of the last step is never drawn.
        for(int row = 0; row <= 12; ++row)
        {
            graphics.setColor(tileRed >> 16, tileGreen >> 16, tileBlue >> 16);
            tileRed += tileRedStep;
            
            // Each channel is clamped to 0..255 in fixed point (16711680 is 255 << 16), so a step
            // cannot push a color out of range.
            if(tileRed > 16711680)
            {
                tileRed = 16711680;
            }
            
            else
            {
                if(tileRed < 0)
                {
                    tileRed = 0;
                }
            }
            
            tileGreen += tileGreenStep;
            
            if(tileGreen > 16711680)
            {
                tileGreen = 16711680;
            }
            
            else
            {
                if(tileGreen < 0)
                {
                    tileGreen = 0;
                }
            }
            
            tileBlue += tileBlueStep;
            
            if(tileBlue > 16711680)
            {
                tileBlue = 16711680;
            }
            
            else
            {
                if(tileBlue < 0)
                {
                    tileBlue = 0;
                }
            }
            
            int tileX = 1;
            
            // Draws width / tileSpacing + 1 columns; for example 176 / 18 = 9 gives 10 columns, so
            // the last tile may run past the right edge.
            for(int col = 0; col <= width / tileSpacing; ++col)
            {
                // nextInt is spread over the whole int range, so each tile is drawn slightly less
                // than half the time.
                if(rng.nextInt() > 0)
                {
                    graphics.fillRect(tileX, tileY, tileSize, tileSize);
                }
                
                tileX += tileSpacing;
            }
            
            tileY += tileSpacing;
        }
        
        // Cleared so that the next call creates a new generator.
        rng = null;
    }
    
    public static void drawScorePanel(String title, int score, int level, int lines, int efficiency, int power)
    {
        drawBackground(bluelava.backBuffer, 1);
        Graphics graphics = bluelava.backBuffer.getGraphics();
        
        int width = bluelava.screenWidth();
        // Example with a 176 by 208 screen: height is 146, so the first label sits at y 79;
        // centerX is 88, the left column is at 46 and the right column at 134.
        int height = bluelava.screenHeight() - 62;
        int y = height / 2 + 6;
        int centerX = width / 2;
        int leftX = centerX / 2;
        leftX += 2;
        
        Image game;
        
        try
        {
            // A missing or unreadable image throws IOException, which is swallowed, so the panel
            // is then drawn without it.
            game = Image.createImage("/game.png");
            int logoX = centerX - game.getWidth() / 2 + 1;
            // The clip keeps a 10-pixel band at y 4. Drawn at y 4 here, it shows image rows 0 to
            // 9; drawLevelPanel draws at -6 to show rows 10 to 19 and drawTimePanel at -16 to show
            // rows 20 to 29.
            graphics.setClip(logoX, 4, game.getWidth(), 10);
            graphics.drawImage(game, logoX, 4, Graphics.TOP | Graphics.LEFT);
        }
        
        catch (IOException e) { }
        
        // Draw HUD Items
        valueFont.drawString(graphics, title, centerX, 16, Graphics.HCENTER);
        // Each block is a label, its value 12 pixels lower, and the next label 16 pixels below
        // that.
        labelFont.drawString(graphics, "SCORE", centerX, y, Graphics.HCENTER);
        y = y + 12;
        valueFont.drawString(graphics, Integer.toString(score), centerX, y, Graphics.HCENTER);
        y += 16;
        
        labelFont.drawString(graphics, "LEVEL", leftX, y, Graphics.HCENTER);
        labelFont.drawString(graphics, "LINES", centerX + leftX, y, Graphics.HCENTER);
        y += 12;
        valueFont.drawString(graphics, Integer.toString(level), leftX, y, Graphics.HCENTER);
        valueFont.drawString(graphics, Integer.toString(lines), centerX + leftX, y, Graphics.HCENTER);
        y += 16;
        
        labelFont.drawString(graphics, "EFFICIENCY", leftX, y, Graphics.HCENTER);
        labelFont.drawString(graphics, "POWER", centerX + leftX, y, Graphics.HCENTER);
        y += 12;
        // efficiency is printed as given with a percent sign, with no scaling.
        valueFont.drawString(graphics, efficiency + "%", leftX, y, Graphics.HCENTER);
        valueFont.drawString(graphics, Integer.toString(power), centerX + leftX, y, Graphics.HCENTER);
    }
    
    public static void drawLevelPanel(String title, int score, int level, int lines)
    {
        drawBackground(bluelava.backBuffer, 1);
        
        Graphics graphics = bluelava.backBuffer.getGraphics();
        int width = bluelava.screenWidth();
        // Subtracting 40 instead of 62 gives a larger height, so these rows start lower than in
        // drawScorePanel; leftX here has no +2.
        int height = bluelava.screenHeight() - 40;
        int y = height / 2 + 6;
        int centerX = width / 2;
        int leftX = centerX / 2;
        Image image;
        
        try
        {
            image = Image.createImage("/game.png");
            int logoX = centerX - image.getWidth() / 2 + 1;
            graphics.setClip(logoX, 4, image.getWidth(), 10);
            graphics.drawImage(image, logoX, -6, Graphics.TOP | Graphics.LEFT);
        }
        
        catch (IOException e) { }
        
        // Draw HUD items
        valueFont.drawString(graphics, title, centerX, 16, Graphics.HCENTER);
        labelFont.drawString(graphics, "SCORE", centerX, y, Graphics.HCENTER);
        y += 12;
        valueFont.drawString(graphics, Integer.toString(score), centerX, y, Graphics.HCENTER);
        y += 16;
        
        labelFont.drawString(graphics, "LEVEL", leftX, y, Graphics.HCENTER);
        labelFont.drawString(graphics, "LINES", centerX + leftX, y, Graphics.HCENTER);
        y += 12;
        valueFont.drawString(graphics, Integer.toString(level), leftX, y, Graphics.HCENTER);
        valueFont.drawString(graphics, Integer.toString(lines), centerX + leftX, y, Graphics.HCENTER);
    }
    
    public static void drawTimePanel(String title, int score, int time)
    {
        drawBackground(bluelava.backBuffer, 1);
        
        Graphics graphics = bluelava.backBuffer.getGraphics();
        int width = bluelava.screenWidth();
        int height = bluelava.screenHeight() - 40;
        int y = height / 2 + 6;
        int centerX = width / 2;
        Image image;
        
        try
        {
            image = Image.createImage("/game.png");
            int logoX = centerX - image.getWidth() / 2 + 1;
            graphics.setClip(logoX, 4, image.getWidth(), 10);
            graphics.drawImage(image, logoX, -16, Graphics.TOP | Graphics.LEFT);
        }
        
        catch (IOException e) { }
        
        // Paint HUD Items
        valueFont.drawString(graphics, title, centerX, 16, Graphics.HCENTER);
        labelFont.drawString(graphics, "TIME", centerX, y, Graphics.HCENTER);
        y += 12;
        
        // time counts tenths: 1234 is shown as "123.4" and 7 as "0.7".
        String timeText = time / 10 + "." + time % 10;
        valueFont.drawString(graphics, timeText, centerX, y, Graphics.HCENTER);
        y += 16;
        
        labelFont.drawString(graphics, "SCORE", centerX, y, Graphics.HCENTER);
        y += 12;
        
        valueFont.drawString(graphics, Integer.toString(score), centerX, y, Graphics.HCENTER);
    }
}
