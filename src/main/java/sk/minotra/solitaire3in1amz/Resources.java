/*
 * Loads and caches the game's images, sprite sheets, bitmap fonts and text bundles in static
 * arrays indexed by the integer constants declared here. initGraphicsDirs must run first, because
 * every image path is built from graphicsBaseDir. initLangDirs must run before loadText, because
 * text paths are built from langDir. Each load method leaves a slot alone if it is already filled,
 * except loadText, which always replaces it. Each free method only clears the slot, so the next
 * load for that id reads the file again. Fonts pick their glyph-width table from the pixel height
 * of the loaded font image, so one font file name serves every screen size.
 */
package sk.minotra.solitaire3in1amz;

import inlogic.android.app.InlogicMidletActivity;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.solitaire3in1amz.game.Logger;
import sk.minotra.solitaire3in1amz.graphics.GFont;
import sk.minotra.solitaire3in1amz.text.ResourceBundle;

/**
 * Holds only static members; every cache is shared by all callers and there is no instance state.
 */
public class Resources {

	/**
	 * Image ids are indexes into resImgs, so each must be below TOTAL_IMGS; loadImage maps each id
	 * to a file name under graphicsBaseDir.
	 */
	public static final int IMG_ARROW_DOWN     =  0;
	public static final int IMG_ARROW_UP       =  1;
	public static final int IMG_BACKGROUND_1   =  2;
	public static final int IMG_BACKGROUND_2   =  3;
	public static final int IMG_BACKGROUND_3   =  4;
	public static final int IMG_CARD_HOLDER    =  5;
	public static final int IMG_LOGO           =  6;
	public static final int IMG_CARDBACK       =  7;
	public static final int IMG_M_MOREGAMES    =  8;
	public static final int IMG_M_MUSICOFF     =  9;
	public static final int IMG_M_MUSICON      = 10;
	public static final int IMG_M_QUIT         = 11;
	public static final int IMG_M_MENU         = 12;
	public static final int IMG_MI_DEVELOPER   = 13;
	public static final int IMG_MI_INFO        = 14;
	public static final int IMG_MI_MENU        = 15;
	public static final int IMG_MI_PLAY        = 16;
	public static final int IMG_MI_RESTART     = 17;
	public static final int IMG_MI_SCORE       = 18;
	public static final int IMG_MODE_O         = 19;
	public static final int IMG_MODE_X         = 20;
	public static final int IMG_TITLE          = 21;
	public static final int IMG_NO             = 22;
	public static final int IMG_STAR           = 23;
	public static final int IMG_SMALLSCORE     = 24;
	public static final int IMG_SMALLTIME      = 25;
	public static final int IMG_YES            = 26;
	public static final int IMG_GT_SOLITAIRE   = 27;
	public static final int IMG_GT_SPIDER      = 28;
	public static final int IMG_GT_FREECELL    = 29;
	/**
	 * Id 30 has no constant and no case in loadImage, so its slot in resImgs is never filled.
	 */
	public static final int IMG_SCOREBAR       = 31;
	public static final int IMG_SPLASH         = 32;
	public static final int IMG_CARDHOLDER2    = 33;
	
	/**
	 * Sprite ids are indexes into resSprs and must stay below TOTAL_SPRS; loadSprite gives each
	 * one its frame grid.
	 */
	public static final int SPR_CARDS       = 0;
	public static final int SPR_DCSKIN      = 1;
	public static final int SPR_HAND        = 2;
	public static final int SPR_RESULTSKIN  = 3;
	public static final int SPR_UNDO        = 4;
	
	/**
	 * Font ids are indexes into resGFonts; loadGFont maps 0 to font.png and 1 to scoreNum.png.
	 */
	public static final int GFONT_MAIN_1 = 0;
	public static final int GFONT_NUMBERS = 1;
	
	/**
	 * Set to false by initLangDirs.
	 */
	public static boolean sysFont;
	
	/**
	 * Array sizes for the caches. TOTAL_IMGS is 34 so that the highest image id, 33, is a valid
	 * index; a new id above 33 needs this raised.
	 */
	public static final int TOTAL_IMGS  = 34;
	public static final int TOTAL_SPRS  = 5;
	public static final int TOTAL_GFONTS= 2;
	public static final int TOTAL_TEXTS = 1;
	
	/**
	 * Both start as the root folder "/" until initGraphicsDirs replaces them with a resolution
	 * folder.
	 */
	private static String graphicsBaseDir    = "/";
	private static String graphicsDisplayDir = "/";
	
	/**
	 * Slots stay null until the matching load call succeeds; a null slot means not loaded, freed,
	 * or failed to load.
	 */
	public static Image[] resImgs = new Image[TOTAL_IMGS];
	public static Sprite[] resSprs = new Sprite[TOTAL_SPRS];
	public static GFont[] resGFonts = new GFont[TOTAL_GFONTS];
	
	/**
	 * Builds the folder from the given size, so a call with 480 and 800 gives "/480x800/", and
	 * every image path such as "/480x800/cardBack.png" then starts with it. graphicsDisplayDir is
	 * built the same way but from the default activity's own screen width and height, which may
	 * differ from the arguments; both folders are logged.
	 */
	public static void initGraphicsDirs( int screenWidth, int screenHeight)
	{
		graphicsBaseDir    = ( "/" + screenWidth + "x" + screenHeight  + "/");
		graphicsDisplayDir = ( "/" + InlogicMidletActivity.DEFAULT_ACTIVITY.getScreenWidth() + "x" + InlogicMidletActivity.DEFAULT_ACTIVITY.getScreenHeight()  + "/" );
		Logger.log( "base: " + graphicsBaseDir );
		Logger.log( "disp: " + graphicsDisplayDir );
	}

	/**
	 * Returns null instead of throwing when the resource cannot be read or decoded, because every
	 * Throwable is caught; the path is printed before the attempt and "null" after a failure, so
	 * the console shows which file was missing.
	 */
	public static Image createImage(String path)
	{
		Image img = null;
		try{
			System.out.println( path );
			img = Image.createImage(path);
		}catch (Throwable t){}
		if(img == null) System.out.println( "null");
		return img;
	}
	
	/**
	 * Cuts the image into a grid of equal frames: for a 1040 by 400 image with 13 by 4 frames,
	 * each frame is 80 by 100 pixels. Integer division drops any remainder pixels. A null image or
	 * a zero frame count throws inside the try and is caught, so the result is then null.
	 */
	public static Sprite createSprite(Image img, int framesX, int framesY) 
	{
		Sprite spr = null;
		try{
			int frameWidth = img.getWidth() / framesX;
			int frameHeight = img.getHeight() / framesY;
			spr = new Sprite( img, frameWidth, frameHeight);
		}catch(Exception e){}
		return spr;
	}
	
	/**
	 * Resolves the id to a file under graphicsBaseDir and caches the image. An id with no case
	 * leaves pth null, so the method returns without touching the array, which also means an
	 * out-of-range id is ignored here.
	 */
	public static void loadImage(int imgId)
	{
		String pth = null; 
	
		switch(imgId)
		{
		case IMG_ARROW_DOWN:
			pth = graphicsBaseDir + "arrowDown.png";
			break;
		case IMG_ARROW_UP:
			pth = graphicsBaseDir + "arrowUp.png";
			break;
		case IMG_BACKGROUND_1:
			pth = graphicsBaseDir + "bg1.png";
			break;
		case IMG_BACKGROUND_2:
			pth = graphicsBaseDir + "bg2.png";
			break;
		case IMG_BACKGROUND_3:
			pth = graphicsBaseDir + "bg3.png";
			break;
		case IMG_CARD_HOLDER:
			pth = graphicsBaseDir + "cardHolder.png";
			break;
		case IMG_CARDHOLDER2:
			pth = graphicsBaseDir + "cardHolder2.png";
			break;
		case IMG_LOGO:
			pth = graphicsBaseDir + "Inlogic_logo_high_resolution2.png";
			break;
		case IMG_CARDBACK:
			pth = graphicsBaseDir + "cardBack.png";
			break;
		case IMG_M_MOREGAMES:
			pth = graphicsBaseDir + "m_more.png";
			break;
		case IMG_M_MUSICOFF:
			pth = graphicsBaseDir + "m_musicOff.png";
			break;
		case IMG_M_MUSICON:
			pth = graphicsBaseDir + "m_musicOn.png";
			break;
		case IMG_M_QUIT:
			pth = graphicsBaseDir + "m_quit.png";
			break;
		case IMG_M_MENU:
			pth = graphicsBaseDir + "menu.png";
			break;
		case IMG_MI_DEVELOPER:
			pth = graphicsBaseDir + "mi_developer.png";
			break;
		case IMG_MI_INFO:
			pth = graphicsBaseDir + "mi_info.png";
			break;
		case IMG_MI_MENU:
			pth = graphicsBaseDir + "mi_menu.png";
			break;
		case IMG_MI_PLAY:
			pth = graphicsBaseDir + "mi_play.png";
			break;
		case IMG_MI_RESTART:
			pth = graphicsBaseDir + "mi_restart.png";
			break;
		case IMG_MI_SCORE:
			pth = graphicsBaseDir + "mi_score.png";
			break;
		case IMG_MODE_O:
			pth = graphicsBaseDir + "modeO.png";
			break;
		case IMG_MODE_X:
			pth = graphicsBaseDir + "modeX.png";
			break;
		case IMG_TITLE:
			pth = graphicsBaseDir + "nadpis.png";
			break;
		case IMG_YES:
			pth = graphicsBaseDir + "yes.png";
			break;
		case IMG_NO:
			pth = graphicsBaseDir + "no.png";
			break;
		case IMG_STAR:
			pth = graphicsBaseDir + "resultCup.png";
			break;
		case IMG_SMALLSCORE:
			pth = graphicsBaseDir + "smallSCORE.png";
			break;
		case IMG_SMALLTIME:
			pth = graphicsBaseDir + "smallTIME.png";
			break;
		case IMG_SCOREBAR:
			pth = graphicsBaseDir + "scoreBar.png";
			break;
		case IMG_GT_FREECELL:
			pth = graphicsBaseDir + "gt_2.png";
			break;
		case IMG_GT_SOLITAIRE:
			pth = graphicsBaseDir + "gt_1.png";
			break;
		case IMG_GT_SPIDER:
			pth = graphicsBaseDir + "gt_3.png";
			break;
		case IMG_SPLASH:
			pth = graphicsBaseDir + "splash.png";
			break;
		}
		
		// Loads only into an empty slot, so repeated calls are cheap and never replace a cached
		// image; to force a reload, free the id first. If createImage fails it stores null, so the
		// next call tries again.
		if ((pth != null) && (resImgs[imgId] == null))
			resImgs[imgId] = createImage(pth);
	}

	/**
	 * Drops only the cache reference; an id outside 0 to 33 throws ArrayIndexOutOfBoundsException.
	 */
	public static void freeImage(int imgId)
	{
		resImgs[imgId] = null;
	}
	
	/**
	 * Loads each id in order; an empty list does nothing, and duplicate ids load once because of
	 * the empty-slot check in loadImage.
	 */
	public static void loadImages(int[] idList)
	{
		for (int i = 0; i < idList.length; i++)
			loadImage(idList[i]);
	}
	
	/**
	 * Clears each listed slot directly rather than through freeImage; the effect is the same, and
	 * an out-of-range id throws as it does there.
	 */
	public static void freeImages(int[] idList)
	{
		for (int i = 0; i < idList.length; i++)
			resImgs[idList[i]] = null;
	}

	/**
	 * Each case sets the file and its frame grid; the defaults of 1 by 1 only matter if a case
	 * omits them. The card sheet is 13 columns by 4 rows, giving 52 frames.
	 */
	public static void loadSprite(int sprId)
	{
		String pth = null; 
		int framesX = 1;
		int framesY = 1;
	
		switch(sprId)
		{
		case SPR_CARDS:
			pth = graphicsBaseDir + "cards.png";
			framesX = 13;
			framesY = 4;
			break;
		case SPR_DCSKIN:
			pth = graphicsBaseDir + "dcSkin.png";
			framesX = 3;
			framesY = 3;
			break;
		case SPR_HAND:
			pth = graphicsBaseDir + "hand.png";
			framesX = 2;
			framesY = 1;
			break;
		case SPR_RESULTSKIN:
			pth = graphicsBaseDir + "resultBox.png";
			framesX = 3;
			framesY = 3;
			break;
		case SPR_UNDO:
			pth = graphicsBaseDir + "undo.png";
			framesX = 2;
			framesY = 1;
			break;
		}
		
		// As with images, a filled slot is kept. A missing file makes createImage return null,
		// createSprite then returns null, and the slot stays empty so a later call retries.
		if ((pth != null) && (resSprs[sprId] == null))
			resSprs[sprId] = createSprite(createImage(pth), framesX, framesY);
	}

	/**
	 * Clears the reference only; the next loadSprite for this id reads the file and cuts the
	 * frames again.
	 */
	public static void freeSprite(int sprId)
	{
		resSprs[sprId] = null;
	}
	
	/**
	 * Loads each listed sprite in order; ids without a case are skipped by loadSprite.
	 */
	public static void loadSprites(int[] idList)
	{
		for (int i = 0; i < idList.length; i++)
			loadSprite(idList[i]);
	}
	
	/**
	 * Same effect as calling freeSprite for each id; an id of TOTAL_SPRS or more throws.
	 */
	public static void freeSprites(int[] idList)
	{
		for (int i = 0; i < idList.length; i++)
			resSprs[idList[i]] = null;
	}

	/**
	 * Builds the main bitmap font from the image. The character list and every width table share
	 * one order, so gfWidths[i] is the pixel width of gfInf[i]. For example index 8 is 'I', which
	 * is 2 pixels wide in the 8-pixel font and 5 in the 20-pixel font.
	 */
	private static GFont createGFontMain(Image img)
	{
		// 101 characters: 26 capital letters, 38 accented capitals and sharp s, 26 symbols and
		// punctuation marks, the dash and the ten digits. Adding a character here means adding a
		// width at the same index in every height case.
		char[] gfInf = {
				'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M',
				'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z',
				'Á', 'À', 'Ä', 'Å', 'Â', 'Ã', 'Ç', 'Č', 'Ď' , 'É' , 'È' , 'Ë' ,
				'Ê', 'Ě', 'Í', 'Ì', 'Ï', 'Î', 'Ľ', 'Ň', 'Ñ', 'Ó', 'Ò', 'Ö', 'Ô',
				'Õ', 'Ú', 'Ù', 'Ü', 'Û', 'Ů', 'Ý', 'Ŕ', 'Ř', 'Ś', 'Š', 'Ť', 'Ž',
				'ß', '$', '#', '&', '@', '\\', '€', '(', ')', '%', '°', '+', '=',
				'÷', '~', 'ˆ', '.', ',', ':', ';', '"', '!', '?', '¡', '¿', '_',
				'-', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };
		
		// Stays null unless the image height matches a case below. The spacing value rises with
		// the font size: heights 8 and 15 use 0, 20 uses 1, 29 uses 2, 36 uses 3, 48 uses 4, 57
		// uses 5, 73 uses 6 and 85 uses 7.
		short[] gfWidths = null;
		short gfCW = 0;
		
		// glyph widths and spacing are chosen by the height of the font image
		switch (img.getHeight())
		{
		// 8-pixel font. The array is allocated with 102 entries and filled from index 0 to 100,
		// one per character in gfInf.
		case 8:			gfCW = 0;				
						gfWidths = new short[102];
						gfWidths[0] = 8;
						gfWidths[1] = 6;
						gfWidths[2] = 6;
						gfWidths[3] = 7;
						gfWidths[4] = 6;
						gfWidths[5] = 6;
						gfWidths[6] = 6;
						gfWidths[7] = 7;
						gfWidths[8] = 2;
						gfWidths[9] = 5;						
						gfWidths[10] = 6;
						gfWidths[11] = 6;
						gfWidths[12] = 8;
						gfWidths[13] = 6;
						gfWidths[14] = 7;
						gfWidths[15] = 7;
						gfWidths[16] = 7;
						gfWidths[17] = 7;
						gfWidths[18] = 6;
						gfWidths[19] = 6;
						gfWidths[20] = 7;
						gfWidths[21] = 8;
						gfWidths[22] = 10;
						gfWidths[23] = 8;
						gfWidths[24] = 6;
						gfWidths[25] = 6;
						gfWidths[26] = 8;
						gfWidths[27] = 8;
						gfWidths[28] = 8;
						gfWidths[29] = 8;
						gfWidths[30] = 8;
						gfWidths[31] = 8;
						gfWidths[32] = 6;
						gfWidths[33] = 6;
						gfWidths[34] = 7;
						gfWidths[35] = 6;
						gfWidths[36] = 6;
						gfWidths[37] = 6;
						gfWidths[38] = 6;
						gfWidths[39] = 6;
						gfWidths[40] = 3;
						gfWidths[41] = 3;
						gfWidths[42] = 4;
						gfWidths[43] = 4;
						gfWidths[44] = 6;
						gfWidths[45] = 6;
						gfWidths[46] = 6;
						gfWidths[47] = 7;
						gfWidths[48] = 7;
						gfWidths[49] = 7;
						gfWidths[50] = 7;
						gfWidths[51] = 7;
						gfWidths[52] = 7;
						gfWidths[53] = 7;
						gfWidths[54] = 7;
						gfWidths[55] = 7;
						gfWidths[56] = 7;
						gfWidths[57] = 6;
						gfWidths[58] = 7;
						gfWidths[59] = 7;
						gfWidths[60] = 6;
						gfWidths[61] = 6;
						gfWidths[62] = 6;
						gfWidths[63] = 6;
						gfWidths[64] = 6;
						gfWidths[65] = 6;
						gfWidths[66] = 6;
						gfWidths[67] = 6;
						gfWidths[68] = 7;
						gfWidths[69] = 6;
						gfWidths[70] = 7;
						gfWidths[71] = 3;
						gfWidths[72] = 3;
						gfWidths[73] = 8;																						
						gfWidths[74] = 4;
						gfWidths[75] = 4;
						gfWidths[76] = 4;
						gfWidths[77] = 6;
						gfWidths[78] = 5;
						gfWidths[79] = 4;
						gfWidths[80] = 2;
						gfWidths[81] = 2;
						gfWidths[82] = 2;
						gfWidths[83] = 2;
						gfWidths[84] = 4;
						gfWidths[85] = 2;
						gfWidths[86] = 6;						
						gfWidths[87] = 2;
						gfWidths[88] = 6;
						gfWidths[89] = 6;
						gfWidths[90] = 3;
						gfWidths[91] = 6;
						gfWidths[92] = 3;
						gfWidths[93] = 6;
						gfWidths[94] = 6;
						gfWidths[95] = 7;
						gfWidths[96] = 6;
						gfWidths[97] = 6;
						gfWidths[98] = 6;
						gfWidths[99] = 7;
						gfWidths[100] = 6;
							break;
					
		// 15-pixel font, given as one array literal in gfInf order rather than by index.
		case 15:
						gfCW= 0;			
						gfWidths = new short[] {		
						14, 12, 11, 11, 10, 9, 12, 10, 4, 9, 11, 9, 14, 12,
						12, 11, 14, 12, 11, 9, 12, 13, 17, 13, 13, 11,
						13, 14, 13, 13, 13, 14, 11, 11, 11, 10, 9, 10,
						10, 10, 5, 5, 5, 5, 10, 11, 11, 13, 13, 12, 13,
						12, 11, 11, 12, 12, 11, 12, 12, 12, 11, 11, 10, 10,
						11, 10, 9, 10, 11, 7, 12, 4, 4, 13, 6, 9, 9, 9, 8, 6,
						3, 4, 3, 4, 6, 4, 10, 5, 10, 12, 5, 11, 7, 11, 11, 12,
						11, 11, 10, 11, 10 };
							break;
		// 20-pixel font; widths run from 4 for the narrowest punctuation up to 22 for 'W' at index
		// 22.
		case 20:	
						gfCW= 1;
						gfWidths = new short[102];
						gfWidths[0] = 18;
						gfWidths[1] = 15;
						gfWidths[2] = 15;
						gfWidths[3] = 15;
						gfWidths[4] = 12;
						gfWidths[5] = 12;
						gfWidths[6] = 16;
						gfWidths[7] = 13;
						gfWidths[8] = 5;
						gfWidths[9] = 13;
						gfWidths[10] = 14;
						gfWidths[11] = 12;
						gfWidths[12] = 20;
						gfWidths[13] = 15;
						gfWidths[14] = 17;
						gfWidths[15] = 15;

						gfWidths[16] = 16;
						gfWidths[17] = 16;
						gfWidths[18] = 15;
						gfWidths[19] = 13;
						gfWidths[20] = 15;
						gfWidths[21] = 17;
						gfWidths[22] = 22;
						gfWidths[23] = 17;
						gfWidths[24] = 17;
						gfWidths[25] = 14;
						gfWidths[26] = 17;
						gfWidths[27] = 18;
						gfWidths[28] = 17;
						gfWidths[29] = 18;
						gfWidths[30] = 18;
						gfWidths[31] = 18;
						gfWidths[32] = 15;
						gfWidths[33] = 15;
						gfWidths[34] = 15;
						gfWidths[35] = 13;
						gfWidths[36] = 13;
						gfWidths[37] = 13;
						gfWidths[38] = 13;
						gfWidths[39] = 12;
						gfWidths[40] = 6;
						gfWidths[41] = 5;
						gfWidths[42] = 7;
						gfWidths[43] = 5;
						gfWidths[44] = 12;
						gfWidths[45] = 14;
						gfWidths[46] = 15;
						gfWidths[47] = 16;
						gfWidths[48] = 17;
						gfWidths[49] = 16;
						gfWidths[50] = 17;
						gfWidths[51] = 17;
						gfWidths[52] = 15;
						gfWidths[53] = 15;
						gfWidths[54] = 15;
						gfWidths[55] = 16;
						gfWidths[56] = 16;
						gfWidths[57] = 16;
						gfWidths[58] = 16;
						gfWidths[59] = 16;
						gfWidths[60] = 15;
						gfWidths[61] = 15;
						gfWidths[62] = 13;
						gfWidths[63] = 14;
						gfWidths[64] = 15;
						gfWidths[65] = 13;
						gfWidths[66] = 12;
						gfWidths[67] = 13;
						gfWidths[68] = 14;
						gfWidths[69] = 9;
						gfWidths[70] = 15;
						gfWidths[71] = 5;
						gfWidths[72] = 5;
						gfWidths[73] = 16;
						gfWidths[74] = 7;
						gfWidths[75] = 12;
						gfWidths[76] = 11;
						gfWidths[77] = 12;
						gfWidths[78] = 11;
						gfWidths[79] = 6;
						gfWidths[80] = 4;
						gfWidths[81] = 4;
						gfWidths[82] = 4;
						gfWidths[83] = 4;
						gfWidths[84] = 8;
						gfWidths[85] = 4;
						gfWidths[86] = 14;					
						gfWidths[87] = 4;
						gfWidths[88] = 13;
						gfWidths[89] = 13;
						gfWidths[90] = 6;
						gfWidths[91] = 14;
						gfWidths[92] = 8;
						gfWidths[93] = 14;
						gfWidths[94] = 14;
						gfWidths[95] = 14;
						gfWidths[96] = 14;
						gfWidths[97] = 15;
						gfWidths[98] = 14;
						gfWidths[99] = 15;
						gfWidths[100] = 15;		
							break;
		// 73-pixel font, given as a literal; the blank lines only group the accented letters and
		// do not change indexes.
		case 73:	
						gfCW= 6;
						gfWidths = new short[] {
								60,49,47,49,41,39,49,45,9,40,
								50,39,66,47,55,49,57,53,48,42,
								48,60,76,59,56,45,
								60,60,60,60,60,60,
								47,47,49,41,41,41,41,41,
								
								17,17,19,18,39,
								
								47,47,55,55,55,55,55,
								
								49,49,49,49,49,56,
								54,54,48,48,42,45,49,
								
								40,39,43,46,28,52,
								14,14,55,19,36,36,36,36,17,11,10,10,9,
								20,10,44,10,43,43,17,
								47,20,45,46,49,48,49,44,49,47,1};
							break;
		// 85-pixel font, the largest table; 'W' at index 22 is 91 pixels wide.
		case 85:	
						gfCW= 7;
						gfWidths = new short[102];
						gfWidths[0] = 71;
						gfWidths[1] = 58;
						gfWidths[2] = 55;
						gfWidths[3] = 58;
						gfWidths[4] = 49;
						gfWidths[5] = 46;
						gfWidths[6] = 58;
						gfWidths[7] = 53;
						gfWidths[8] = 11;
						gfWidths[9] = 48;
						gfWidths[10] = 59;
						gfWidths[11] = 46;
						gfWidths[12] = 79;
						gfWidths[13] = 56;
						gfWidths[14] = 65;
						gfWidths[15] = 58;

						gfWidths[16] = 68;
						gfWidths[17] = 63;
						gfWidths[18] = 58;
						gfWidths[19] = 51;
						gfWidths[20] = 59;
						gfWidths[21] = 71;
						gfWidths[22] = 91;
						gfWidths[23] = 71;
						gfWidths[24] = 66;
						gfWidths[25] = 54;
						gfWidths[26] = 71;
						gfWidths[27] = 71;
						gfWidths[28] = 71;
						gfWidths[29] = 71;
						gfWidths[30] = 71;
						gfWidths[31] = 71;
						gfWidths[32] = 55;
						gfWidths[33] = 55;
						gfWidths[34] = 58;
						gfWidths[35] = 49;
						gfWidths[36] = 49;
						gfWidths[37] = 49;
						gfWidths[38] = 49;
						gfWidths[39] = 49;
						gfWidths[40] = 21;
						gfWidths[41] = 21;
						gfWidths[42] = 23;
						gfWidths[43] = 22;
						gfWidths[44] = 46;
						gfWidths[45] = 56;
						gfWidths[46] = 56;
						gfWidths[47] = 65;
						gfWidths[48] = 65;
						gfWidths[49] = 65;
						gfWidths[50] = 65;
						gfWidths[51] = 65;
						gfWidths[52] = 59;
						gfWidths[53] = 59;
						gfWidths[54] = 59;
						gfWidths[55] = 59;
						gfWidths[56] = 59;
						gfWidths[57] = 67;
						gfWidths[58] = 64;
						gfWidths[59] = 64;
						gfWidths[60] = 58;
						gfWidths[61] = 58;
						gfWidths[62] = 51;
						gfWidths[63] = 54;
						gfWidths[64] = 58;
						gfWidths[65] = 47;
						gfWidths[66] = 46;
						gfWidths[67] = 51;
						gfWidths[68] = 54;
						gfWidths[69] = 33;
						gfWidths[70] = 61;
						gfWidths[71] = 17;
						gfWidths[72] = 16;
						gfWidths[73] = 66;
						gfWidths[74] = 21;
						gfWidths[75] = 43;
						gfWidths[76] = 43;
						gfWidths[77] = 43;
						gfWidths[78] = 43;
						gfWidths[79] = 22;
						gfWidths[80] = 12;
						gfWidths[81] = 12;
						gfWidths[82] = 12;
						gfWidths[83] = 12;
						gfWidths[84] = 25;
						gfWidths[85] = 10;
						gfWidths[86] = 52;					
						gfWidths[87] = 11;
						gfWidths[88] = 52;
						gfWidths[89] = 50;
						gfWidths[90] = 19;
						gfWidths[91] = 56;
						gfWidths[92] = 24;
						gfWidths[93] = 53;
						gfWidths[94] = 54;
						gfWidths[95] = 57;
						gfWidths[96] = 57;
						gfWidths[97] = 57;
						gfWidths[98] = 51;
						gfWidths[99] = 59;
						gfWidths[100] = 57;
							break;
		// 48-pixel font, filled by index like the 20- and 85-pixel tables.
		case 48:	
						gfCW= 4;
						gfWidths = new short[102];
						gfWidths[0] = 40;
						gfWidths[1] = 33;
						gfWidths[2] = 32;
						gfWidths[3] = 33;
						gfWidths[4] = 28;
						gfWidths[5] = 27;
						gfWidths[6] = 34;
						gfWidths[7] = 30;
						gfWidths[8] = 7;
						gfWidths[9] = 27;
						gfWidths[10] = 34;
						gfWidths[11] = 27;
						gfWidths[12] = 44;
						gfWidths[13] = 32;
						gfWidths[14] = 38;
						gfWidths[15] = 33;

						gfWidths[16] = 39;
						gfWidths[17] = 36;
						gfWidths[18] = 33;
						gfWidths[19] = 29;
						gfWidths[20] = 33;
						gfWidths[21] = 40;
						gfWidths[22] = 53;
						gfWidths[23] = 39;
						gfWidths[24] = 38;
						gfWidths[25] = 31;
						gfWidths[26] = 40;
						gfWidths[27] = 40;
						gfWidths[28] = 40;
						gfWidths[29] = 40;
						gfWidths[30] = 40;
						gfWidths[31] = 40;
						gfWidths[32] = 32;
						gfWidths[33] = 32;
						gfWidths[34] = 33;
						gfWidths[35] = 28;
						gfWidths[36] = 28;
						gfWidths[37] = 28;
						gfWidths[38] = 28;
						gfWidths[39] = 28;
						gfWidths[40] = 12;
						gfWidths[41] = 12;
						gfWidths[42] = 13;
						gfWidths[43] = 12;
						gfWidths[44] = 27;
						gfWidths[45] = 32;
						gfWidths[46] = 32;
						gfWidths[47] = 38;
						gfWidths[48] = 38;
						gfWidths[49] = 38;
						gfWidths[50] = 38;
						gfWidths[51] = 38;
						gfWidths[52] = 33;
						gfWidths[53] = 33;
						gfWidths[54] = 33;
						gfWidths[55] = 33;
						gfWidths[56] = 33;
						gfWidths[57] = 38;
						gfWidths[58] = 36;
						gfWidths[59] = 36;
						gfWidths[60] = 33;
						gfWidths[61] = 33;
						gfWidths[62] = 29;
						gfWidths[63] = 31;
						gfWidths[64] = 32;
						gfWidths[65] = 27;
						gfWidths[66] = 27;
						gfWidths[67] = 29;
						gfWidths[68] = 31;
						gfWidths[69] = 19;
						gfWidths[70] = 34;
						gfWidths[71] = 10;
						gfWidths[72] = 10;
						gfWidths[73] = 37;
						gfWidths[74] = 13;
						gfWidths[75] = 25;
						gfWidths[76] = 25;
						gfWidths[77] = 25;
						gfWidths[78] = 25;
						gfWidths[79] = 12;
						gfWidths[80] = 7;
						gfWidths[81] = 7;
						gfWidths[82] = 7;
						gfWidths[83] = 7;
						gfWidths[84] = 15;
						gfWidths[85] = 7;
						gfWidths[86] = 30;					
						gfWidths[87] = 7;
						gfWidths[88] = 30;
						gfWidths[89] = 28;
						gfWidths[90] = 11;
						gfWidths[91] = 32;
						gfWidths[92] = 13;
						gfWidths[93] = 30;
						gfWidths[94] = 32;
						gfWidths[95] = 33;
						gfWidths[96] = 33;
						gfWidths[97] = 33;
						gfWidths[98] = 30;
						gfWidths[99] = 33;
						gfWidths[100] = 33;		
							break;
		// 57-pixel font.
		case 57:	
						gfCW= 5;
						gfWidths = new short[102];
						gfWidths[0] = 48;
						gfWidths[1] = 39;
						gfWidths[2] = 37;
						gfWidths[3] = 39;
						gfWidths[4] = 33;
						gfWidths[5] = 31;
						gfWidths[6] = 39;
						gfWidths[7] = 36;
						gfWidths[8] = 8;
						gfWidths[9] = 32;
						gfWidths[10] = 39;
						gfWidths[11] = 31;
						gfWidths[12] = 53;
						gfWidths[13] = 38;
						gfWidths[14] = 44;
						gfWidths[15] = 39;

						gfWidths[16] = 46;
						gfWidths[17] = 42;
						gfWidths[18] = 39;
						gfWidths[19] = 34;
						gfWidths[20] = 40;
						gfWidths[21] = 48;
						gfWidths[22] = 62;
						gfWidths[23] = 47;
						gfWidths[24] = 45;
						gfWidths[25] = 36;
						gfWidths[26] = 48;
						gfWidths[27] = 48;
						gfWidths[28] = 48;
						gfWidths[29] = 48;
						gfWidths[30] = 48;
						gfWidths[31] = 48;
						gfWidths[32] = 37;
						gfWidths[33] = 37;
						gfWidths[34] = 39;
						gfWidths[35] = 33;
						gfWidths[36] = 33;
						gfWidths[37] = 33;
						gfWidths[38] = 33;
						gfWidths[39] = 33;
						gfWidths[40] = 14;
						gfWidths[41] = 14;
						gfWidths[42] = 16;
						gfWidths[43] = 15;
						gfWidths[44] = 31;
						gfWidths[45] = 38;
						gfWidths[46] = 38;
						gfWidths[47] = 44;
						gfWidths[48] = 44;
						gfWidths[49] = 44;
						gfWidths[50] = 44;
						gfWidths[51] = 44;
						gfWidths[52] = 40;
						gfWidths[53] = 40;
						gfWidths[54] = 40;
						gfWidths[55] = 40;
						gfWidths[56] = 40;
						gfWidths[57] = 45;
						gfWidths[58] = 43;
						gfWidths[59] = 43;
						gfWidths[60] = 39;
						gfWidths[61] = 39;
						gfWidths[62] = 34;
						gfWidths[63] = 36;
						gfWidths[64] = 39;
						gfWidths[65] = 32;
						gfWidths[66] = 31;
						gfWidths[67] = 34;
						gfWidths[68] = 36;
						gfWidths[69] = 22;
						gfWidths[70] = 41;
						gfWidths[71] = 12;
						gfWidths[72] = 11;
						gfWidths[73] = 44;
						gfWidths[74] = 15;
						gfWidths[75] = 29;
						gfWidths[76] = 29;
						gfWidths[77] = 29;
						gfWidths[78] = 29;
						gfWidths[79] = 15;
						gfWidths[80] = 8;
						gfWidths[81] = 8;
						gfWidths[82] = 8;
						gfWidths[83] = 8;
						gfWidths[84] = 17;
						gfWidths[85] = 8;
						gfWidths[86] = 35;					
						gfWidths[87] = 8;
						gfWidths[88] = 35;
						gfWidths[89] = 34;
						gfWidths[90] = 13;
						gfWidths[91] = 38;
						gfWidths[92] = 16;
						gfWidths[93] = 36;
						gfWidths[94] = 37;
						gfWidths[95] = 39;
						gfWidths[96] = 38;
						gfWidths[97] = 39;
						gfWidths[98] = 35;
						gfWidths[99] = 40;
						gfWidths[100] = 39;		
							break;
		// 36-pixel font.
		case 36:	
						gfCW= 3;
						gfWidths = new short[102];
						gfWidths[0] = 31;
						gfWidths[1] = 26;
						gfWidths[2] = 24;
						gfWidths[3] = 25;
						gfWidths[4] = 22;
						gfWidths[5] = 21;
						gfWidths[6] = 26;
						gfWidths[7] = 23;
						gfWidths[8] = 5;
						gfWidths[9] = 21;
						gfWidths[10] = 26;
						gfWidths[11] = 20;
						gfWidths[12] = 34;
						gfWidths[13] = 24;
						gfWidths[14] = 28;
						gfWidths[15] = 25;
						gfWidths[16] = 30;
						gfWidths[17] = 28;
						gfWidths[18] = 25;
						gfWidths[19] = 22;
						gfWidths[20] = 25;
						gfWidths[21] = 30;
						gfWidths[22] = 39;
						gfWidths[23] = 31;
						gfWidths[24] = 29;
						gfWidths[25] = 23;
						gfWidths[26] = 31;
						gfWidths[27] = 31;
						gfWidths[28] = 31;
						gfWidths[29] = 31;
						gfWidths[30] = 31;
						gfWidths[31] = 31;
						gfWidths[32] = 25;
						gfWidths[33] = 25;
						gfWidths[34] = 26;
						gfWidths[35] = 21;
						gfWidths[36] = 21;
						gfWidths[37] = 21;
						gfWidths[38] = 21;
						gfWidths[39] = 21;
						gfWidths[40] = 10;
						gfWidths[41] = 10;
						gfWidths[42] = 10;
						gfWidths[43] = 10;
						gfWidths[44] = 21;
						gfWidths[45] = 24;
						gfWidths[46] = 25;
						gfWidths[47] = 29;
						gfWidths[48] = 28;
						gfWidths[49] = 29;
						gfWidths[50] = 29;
						gfWidths[51] = 28;
						gfWidths[52] = 25;
						gfWidths[53] = 25;
						gfWidths[54] = 25;
						gfWidths[55] = 25;
						gfWidths[56] = 26;
						gfWidths[57] = 29;
						gfWidths[58] = 27;
						gfWidths[59] = 28;
						gfWidths[60] = 25;
						gfWidths[61] = 25;
						gfWidths[62] = 22;
						gfWidths[63] = 24;
						gfWidths[64] = 25;
						gfWidths[65] = 20;
						gfWidths[66] = 20;
						gfWidths[67] = 22;
						gfWidths[68] = 24;
						gfWidths[69] = 15;
						gfWidths[70] = 27;
						gfWidths[71] = 8;
						gfWidths[72] = 8;
						gfWidths[73] = 28;
						gfWidths[74] = 10;
						gfWidths[75] = 19;
						gfWidths[76] = 19;
						gfWidths[77] = 19;
						gfWidths[78] = 19;
						gfWidths[79] = 11;
						gfWidths[80] = 5;
						gfWidths[81] = 5;
						gfWidths[82] = 6;
						gfWidths[83] = 6;
						gfWidths[84] = 11;
						gfWidths[85] = 5;
						gfWidths[86] = 23;					
						gfWidths[87] = 6;
						gfWidths[88] = 23;
						gfWidths[89] = 22;
						gfWidths[90] = 9;
						gfWidths[91] = 25;
						gfWidths[92] = 11;
						gfWidths[93] = 24;
						gfWidths[94] = 24;
						gfWidths[95] = 25;
						gfWidths[96] = 25;
						gfWidths[97] = 26;
						gfWidths[98] = 22;
						gfWidths[99] = 26;
						gfWidths[100] = 25;		
							break;
			// 29-pixel font; a log line is written when this case is chosen.
			case 29:	
						Logger.log( "tu som kua");
							gfCW= 2;
							gfWidths = new short[102];
							gfWidths[0] = 26;
							gfWidths[1] = 21;
							gfWidths[2] = 20;
							gfWidths[3] = 21;
							gfWidths[4] = 18;
							gfWidths[5] = 17;
							gfWidths[6] = 22;
							gfWidths[7] = 19;
							gfWidths[8] = 5;
							gfWidths[9] = 18;
							gfWidths[10] = 21;
							gfWidths[11] = 17;
							gfWidths[12] = 28;
							gfWidths[13] = 20;
							gfWidths[14] = 24;
							gfWidths[15] = 21;
							gfWidths[16] = 25;
							gfWidths[17] = 23;
							gfWidths[18] = 22;
							gfWidths[19] = 18;
							gfWidths[20] = 22;
							gfWidths[21] = 26;
							gfWidths[22] = 33;
							gfWidths[23] = 25;
							gfWidths[24] = 25;
							gfWidths[25] = 20;
							gfWidths[26] = 26;
							gfWidths[27] = 26;
							gfWidths[28] = 26;
							gfWidths[29] = 26;
							gfWidths[30] = 26;
							gfWidths[31] = 26;
							gfWidths[32] = 21;
							gfWidths[33] = 20;
							gfWidths[34] = 21;
							gfWidths[35] = 18;
							gfWidths[36] = 18;
							gfWidths[37] = 18;
							gfWidths[38] = 18;
							gfWidths[39] = 18;
							gfWidths[40] = 9;
							gfWidths[41] = 8;
							gfWidths[42] = 10;
							gfWidths[43] = 8;
							gfWidths[44] = 17;
							gfWidths[45] = 20;
							gfWidths[46] = 21;
							gfWidths[47] = 24;
							gfWidths[48] = 24;
							gfWidths[49] = 24;
							gfWidths[50] = 24;
							gfWidths[51] = 24;
							gfWidths[52] = 21;
							gfWidths[53] = 21;
							gfWidths[54] = 21;
							gfWidths[55] = 21;
							gfWidths[56] = 22;
							gfWidths[57] = 25;
							gfWidths[58] = 23;
							gfWidths[59] = 23;
							gfWidths[60] = 21;
							gfWidths[61] = 21;
							gfWidths[62] = 19;
							gfWidths[63] = 20;
							gfWidths[64] = 21;
							gfWidths[65] = 17;
							gfWidths[66] = 17;
							gfWidths[67] = 19;
							gfWidths[68] = 20;
							gfWidths[69] = 12;
							gfWidths[70] = 23;
							gfWidths[71] = 7;
							gfWidths[72] = 6;
							gfWidths[73] = 24;
							gfWidths[74] = 9;
							gfWidths[75] = 16;
							gfWidths[76] = 16;
							gfWidths[77] = 16;
							gfWidths[78] = 16;
							gfWidths[79] = 9;
							gfWidths[80] = 5;
							gfWidths[81] = 5;
							gfWidths[82] = 5;
							gfWidths[83] = 5;
							gfWidths[84] = 10;
							gfWidths[85] = 5;
							gfWidths[86] = 19;					
							gfWidths[87] = 5;
							gfWidths[88] = 20;
							gfWidths[89] = 19;
							gfWidths[90] = 8;
							gfWidths[91] = 21;
							gfWidths[92] = 9;
							gfWidths[93] = 20;
							gfWidths[94] = 20;
							gfWidths[95] = 21;
							gfWidths[96] = 21;
							gfWidths[97] = 21;
							gfWidths[98] = 19;
							gfWidths[99] = 22;
							gfWidths[100] = 21;		
								break;
		default:
						break;
		}
		// The font image height must be one of the listed cases; for any other height gfWidths is
		// still null and reading gfWidths[0] throws NullPointerException. The last argument is the
		// width of 'A' in the chosen table, for example 18 at height 20 or 71 at height 85.
		return new GFont(img, gfInf,  gfWidths , gfCW , gfWidths[0]);
	}
	
	/**
	 * Builds the digit-only score font; widths follow the order '0' to '9', so at height 13 the
	 * '1' is 7 pixels and the other digits are 14 to 16.
	 */
	private static GFont createGFontNumbers(Image img)
	{
		char[] gfInf = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };
		
		short[] gfWidths = null;
		short gfCW = 0;
		
		// The table is again chosen by image height; the same rule holds as for the main font, so
		// an unlisted height leaves gfWidths null and the call to gfWidths[0] throws.
		switch (img.getHeight())
		{
		case 13:	
						gfCW= 4;			
						gfWidths = new short[] { 16,7,15,15,16,16,16,14,
												 16,16,0};
							break;
		case 11:	
						gfCW= 4;			
						gfWidths = new short[] { 13,7,13,13,13,13,14,12,
												 14,14,0};
							break;
		// 9-pixel digits use spacing 2 and exactly ten widths; the other cases add an eleventh
		// entry after the tenth digit.
		case 9:
							gfCW= 2;
							gfWidths = new short[] { 11,6,10,11,11,11,12,11,
										 11,12};
							break;
		case 16:	
						gfCW= 4;			
						gfWidths = new short[] { 19,8,18,18,19,18,19,17,
												 20,19,0};
							break;
		case 26:	
						gfCW= 4;			
						gfWidths = new short[] { 29,13,27,28,30,29,30,27,
												 31,30,0};
							break;
		// 36-pixel digits use the widest spacing here, 6.
		case 36:	
						gfCW= 6;			
						gfWidths = new short[] { 39,17,37,38,40,40,40,36,
												 42,40,1};
							break;		
		default:
							break;
		}
		return new GFont(img, gfInf,  gfWidths , gfCW , gfWidths[0]);
	}
	
	/**
	 * Loads a font only into an empty slot. The slot is read before the switch, so an id outside
	 * the array throws. If the image file cannot be read, createImage returns null, the font is
	 * not built and the slot stays null for a later retry.
	 */
	public static void loadGFont(int id)
	{
		Image img;
		
		if (resGFonts[id] == null)
			switch (id)
			{
				case GFONT_MAIN_1: img = createImage(graphicsBaseDir + "font.png");
								   if (img != null) resGFonts[id] = createGFontMain(img);
								   break;		
				case GFONT_NUMBERS:	img = createImage(graphicsBaseDir + "scoreNum.png");
								   if (img != null) resGFonts[id] = createGFontNumbers(img);
								   break;
			}
	}

	/**
	 * Clears the cached font; loadGFont then reads the image and builds the width table again.
	 */
	public static void freeGFont(int id)
	{
		resGFonts[id] = null;
	}
	
	/**
	 * Loads each listed font in order; ids other than the two defined ones reach no case and are
	 * skipped.
	 */
	public static void loadGFonts(int[] idList)
	{
		for (int i = 0; i < idList.length; i++)
			loadGFont(idList[i]);
	}
	
	/**
	 * Same effect as freeGFont for each id in the list.
	 */
	public static void freeGFonts(int[] idList)
	{
		for (int i = 0; i < idList.length; i++)
			resGFonts[idList[i]] = null;
	}

	/**
	 * Set by initLangDirs; loadText builds its path from langDir, so the default "/" is used if no
	 * language was chosen.
	 */
	private static String langDir = "/";
	public static String langCode = "";
	
		/**
		 * Text ids: TEXT_MAIN indexes resTexts and selects the bundle file; the other constants
		 * are entry keys used with the loaded bundle. They are not sequential, so each value must
		 * match the entry order in the bundle file.
		 */
		public static final int TEXT_MAIN=0;
		
		public static final int TEXT_MAIN_ENABLE_MUSIC_QUESTION				= 2;
		public static final int TEXT_MAIN_EXIT_APP_QUESTION					= 12;
		public static final int TEXT_MAIN_QUIT_TO_MENU_QUESTION				= 14;
		
		public static final int TEXT_MAIN_MENU									= 5;
		public static final int TEXT_MAIN_INSTRUCTIONS							= 8;
		public static final int TEXT_MAIN_CONTINUE							= 19;
		public static final int TEXT_MAIN_MORE_GAMES							= 11;
		public static final int TEXT_MAIN_VERSION								= 17;
		public static final int TEXT_MAIN_BACK								= 6;
		public static final int TEXT_MAIN_GAME_OVER						= 21;
		public static final int TEXT_MAIN_AREYOU_SURE						= 31;
		
		public static final int TEXT_MAIN_PLAY_AGAIN						= 30;
		
		public static final int TEXT_MAIN_CONTROLS_TEXT_TOUCH						= 26;
		public static final int TEXT_MAIN_CONTROLS_TEXT_KEYBOARD						= 27;
		public static final int TEXT_MAIN_AIM_OF_GAME_SOLITAIRE						= 32;
		public static final int TEXT_MAIN_AIM_OF_GAME_FREECELL						= 33;
		public static final int TEXT_MAIN_AIM_OF_GAME_SPIDER						= 34;
		public static final int TEXT_MAIN_RESTART 										= 35;

		
		/**
		 * Sized by TOTAL_TEXTS, which is 1, so only TEXT_MAIN (0) is a valid index.
		 */
		public static ResourceBundle[] resTexts = new ResourceBundle[Resources.TOTAL_TEXTS];
		
		/**
		 * Records the language code and builds its folder, for example "en" gives "/lang/en/",
		 * then prints it and resets sysFont to false. Call before loadText, because the bundle
		 * path is read from langDir at load time.
		 */
		public static void initLangDirs( String lan)
		{
			langCode = lan;
			langDir= ( ( "/lang/" + lan + "/") );
						
			System.out.println( langDir);
			sysFont = false;
		}
		
		/**
		 * Unlike the image, sprite and font loaders, this does not check for an existing entry, so
		 * each call creates a new ResourceBundle and replaces the old one. Only TEXT_MAIN has a
		 * case; it loads "m.csr" from the language folder.
		 */
		public static void loadText(int id)
		{
			String pth = null; 
			
			switch(id)
			{
			case TEXT_MAIN:pth = langDir + "m.csr";
			System.out.println( pth);
			break;
			}
			// Passes X.singleton and the path to the ResourceBundle constructor; the path reflects
			// whatever langDir held at the time of the call.
			resTexts[id] = new ResourceBundle( X.singleton, pth);
		}
	
		/**
		 * Clears the bundle reference so a later loadText builds it again.
		 */
		public static void freeText(int txtId)
		{
			resTexts[txtId] = null;
		}
		
	/**
	 * Empties every image, sprite and font slot, so any later use needs fresh load calls. resTexts
	 * is not cleared here; text bundles are released with freeText.
	 */
	public static void freeAllResources() 
	{
		for (int i = 0; i < resImgs.length; i++)
			resImgs[i] = null;
		for (int i = 0; i < resSprs.length; i++)
			resSprs[i] = null;
		for (int i = 0; i < resGFonts.length; i++)
			resGFonts[i] = null;
	}
}
