import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 *	class BlockImageCache
 *
 *	Loads the block bitmaps, turns them into PNG images
 *	and caches pre-rotated copies of them
 */
public class BlockImageCache	extends FullCanvas {
    
    // Track the current block being loaded
    public static int	currentBlock = -1;
    /**
     * loadedBlocks counts blocks loaded so far against totalBlocks. A block whose load throws is
     * not counted.
     */
    public static int	totalBlocks = 0,
            loadedBlocks = 0;
    
    // The angles that we want to cache for blocks
    public static final int	rotationSteps = (int)((GameScreen.toAngle(360L)/5760)/4);
    
    // Array to hold rotated images
    private static Image	rotatedImages[] = null;	
    
    /**
     * Block files are named block0.bmp to block99.bmp. blockPresent and hasRotation need at least
     * this many entries and must be set before loadBlocks runs.
     */
    public static final int BLOCK_COUNT = 100;
    
    // Array to hold the simple images
    static	Image	blockImages[] = new Image[BLOCK_COUNT];
    
    static boolean	hasRotation[] = null;
    
    // The number of blocks that are available for this Room
    public static	boolean blockPresent[];
    
    // Variable used for Palletised BMP to PNG image
    private static	byte	palette[];
    /**
     * Set once crcTable is built. It is reset at the end of each loadBlocks call, so the table is
     * rebuilt once per call.
     */
    private static	boolean	crcTableComplete = false;
    // CRC Table for checksum on PNG
    private static	int	crcTable[] = null;
    
    
    /*
     *		paint draws nothing
     */
    public void paint(Graphics g)	{
    }
    
    // Frees all cached images
    public static void clearImages()	{
        rotatedImages = null;
        for(int i=0; i<blockImages.length; i++)
            blockImages[i] = null;
    }
    
    private static	DataInputStream getInputStream(String inputname)  {
        // inputname.getClass() is String, so the lookup goes through the String class. The leading
        // slash makes the name absolute from the root of the jar.
        return ( new DataInputStream(inputname.getClass().getResourceAsStream(inputname)));
    }
    
    /*
     *		loadBlocks is called once for each block that
     *		will be loaded.  When it is complete, it will
     *		be called no more.
     */
    public static final void loadBlocks()	{
        // currentBlock of -1 marks the first call. The caches are cleared and the present blocks
        // are counted before any block is loaded.
        if(currentBlock == -1)	{
            clearImages();
            
            // Each block has rotationSteps - 1 rotated copies, and its unrotated image lives in
            // blockImages.
            rotatedImages = new Image[BLOCK_COUNT * (rotationSteps-1)];
            
            totalBlocks = 0;
            loadedBlocks = 0;
            
            // Count total blocks
            for(int i=0; i<BLOCK_COUNT; i++)	{
                if(blockPresent[i])				
                    totalBlocks++;
            }//endfor i<BLOCK_COUNT
        }
        
        // Palette as read from the BMP (blue, green, red) plus alpha
        palette = new byte[1024];
        // Width and height of a rotated image
        int imageSize[] = new int[2];
        try	{	
            boolean	found = false;
            
            // Load the next block that is present
            while(!found && currentBlock < BLOCK_COUNT - 1)		{
                // Each call skips absent blocks and loads at most one present block, so loading is
                // spread across calls.
                currentBlock++;
                blockImages[currentBlock] = null;
                if(blockPresent[currentBlock])		{
                    
                    found = true;
                    
                    int numberOfRotatedImages = hasRotation[currentBlock] ? rotationSteps : 0;
                    
                    DataInputStream inputStream = getInputStream("/block" + currentBlock + ".bmp");
                    
                    // Width and height from the BMP header
                    inputStream.skip(18);
                    // Only the low byte of each 4-byte little endian field is read, as a signed
                    // byte, so widths and heights must be 1 to 127.
                    byte width = inputStream.readByte();
                    inputStream.skip(3);
                    byte height = inputStream.readByte();
                    inputStream.skip(3);
                    // This brings the stream to offset 54, the end of a 14-byte file header and a
                    // 40-byte info header, where an 8-bit palette starts. The pixels are read
                    // right after the 1024 palette bytes.
                    inputStream.skip(28);
                    
                    byte workingImage[] = new byte[width * height];
                    byte indexOfTransparent = 0;
                    // Read the color palette; magenta is the transparent color
                    for(int i=0; i<256; i++)	{
                        // BMP entries are blue, green, red and a reserved byte. The fourth slot
                        // here is reused for alpha.
                        palette[i << 2] = inputStream.readByte();
                        palette[(i << 2) + 1] = inputStream.readByte();
                        palette[(i << 2) + 2] = inputStream.readByte();
                        inputStream.readByte();
                        
                        // This tests blue 255, green 0 and red 255 as signed bytes. If several
                        // entries match, the last one becomes indexOfTransparent.
                        if(palette[(i << 2)] == -1 && palette[(i << 2) + 1] == 0 && palette[(i << 2) + 2] == -1)	{
                            
                            palette[(i << 2) + 3] = 0;
                            indexOfTransparent = (byte)i;
                            
                        }
                        else	{
                            
                            palette[(i << 2) + 3] = -1;
                            
                        }//endelse
                        
                    }//endfor i<256
                    
                    
                    // Read the rows, which are stored bottom up and padded to 4 bytes
                    for(int i=0; i<height; i++)	{
                        // File row i becomes row height - 1 - i, so workingImage is top down.
                        for(int j=0; j<width; j++)
                            workingImage[((height - i - 1) * width) + j] = inputStream.readByte();
                        
                        // Width 10 is followed by 2 padding bytes per row.
                        if(width % 4 > 0)
                            inputStream.skip(4 - width % 4);
                        
                    }//end for i<height
                    
                    // Close the input stream
                    inputStream.close();
                    blockImages[currentBlock] = createPngImage(workingImage, width, height);
                    
                    // Do the rotated images for this one block
                    if(numberOfRotatedImages > 0)	{
                        for(int j=0; j<numberOfRotatedImages-1; j++)	{
                            // Copy j is turned by (j + 1) steps of 5760 angle units, with the
                            // unrotated image as step 0. Uncovered corners get the transparent
                            // index.
                            byte rotatedImage[] = rotateBitmap(workingImage, width, height, (j + 1) * 5760, 100,  imageSize, indexOfTransparent);
                            
                            rotatedImages[(currentBlock * (rotationSteps-1)) + j] = createPngImage(rotatedImage, imageSize[0], imageSize[1]);
                            
                        }//endfor j<numberOfRotatedImages
                        
                    }//endif numberOfRotatedImages
                    
                    
                    // Reached only after the base image and every rotated copy were built without
                    // an exception.
                    loadedBlocks++;
                    
                }//endif blockPresent
                
            }//endwhile not found && currentBlock < BLOCK_COUNT - 1
            
        }catch (Throwable t)	{
            
        }//endcatch
        
        // free pal
        palette = null;
        
        // Let the crc table be created again
        crcTableComplete = false;
        // Free crcTable for next BMP that is PNG'd
        crcTable = null;
        
        
    }//loadBlocks
    
    /*
     *		drawBlock draws the image for the block at the given
     *		angle, centered on the given point, if it is on screen.
     */
    public static void drawBlock(Graphics g, int blockNumber, int angle, int centerX, int centerY)	{
        
        // Whole quarter turns are done while drawing
        int	quarterTurns = GameScreen.toDegrees(angle) / 90,
        actualAngle;
        
        // Whole quarter turns, 0 to 3, are applied while drawing. Only the remainder picks a
        // pre-rotated copy.
        quarterTurns %= 4;
        actualAngle = quarterTurns * 90;
        
        // Which pre-rotated image to use within the quarter turn
        int	rotation = (int)(angle % GameScreen.toAngle(90L))/ 5760;
        
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        
        // Rotation 0 uses the unrotated image, and rotation r uses copy r - 1 of this block. A
        // block without hasRotation has no copies, so it must only be drawn at angles whose
        // remainder gives rotation 0.
        Image currentImage =
                (rotation > 0) ?
                rotatedImages[blockNumber * (rotationSteps-1) + rotation - 1]
        :		blockImages[blockNumber];
        
        // DirectGraphics turns counter-clockwise by the given angle, so 360 - actualAngle turns
        // clockwise by actualAngle. For 90 it passes 270, and % 360 keeps 0 from becoming 360. The
        // half-size test skips only images wholly off screen.
        int iw = currentImage.getWidth(), ih = currentImage.getHeight();
        
        // Only draw the visible objects
        if(centerX - iw/2 < GameScreen.screenWidth && centerX + iw/2 > 0
                && centerY - ih/2 < GameScreen.screenHeight && centerY + ih/2 > 0)
            dg.drawImage(currentImage, centerX - iw/2, centerY - ih/2, 	Graphics.LEFT | Graphics.TOP, (360-actualAngle)%360);
    }//endDrawBlock
    
    /*
     *		rotateBitmap rotates the palette indexed pixels by the
     *		given angle, filling uncovered pixels with the transparent
     *		index.  imageSize receives the new width and height.
     */
    private static	byte[] rotateBitmap(byte simplePixels[], int width, int height, int angle, int scale, int[] imageSize, byte indexOfTransparent) {
        // Source and result share the same scale, so fromX and fromY are just the source center.
        int scaleRatio = 100;
        
        int cosine, sine;
        int fromX, fromY, midX, midY;
        int scaledWidth, scaledHeight;
        byte resultPixels[] = null;
        
        try	{	
            
            cosine = GameScreen.cos(angle);
            sine = GameScreen.sin(angle);
            
            // Bounding box of the rotated image; cosine and sine are scaled by 256
            scaledWidth = ((Math.abs(cosine * width) + Math.abs(sine * height)) * scaleRatio) / 25600;
            // 25600 removes both the 256 scale and the percent ratio. A 16 by 16 block at 45
            // degrees, with cosine and sine near 181, gives (2896 + 2896) * 100 / 25600 = 22
            // pixels square.
            scaledHeight = ((Math.abs(sine * width) + Math.abs(cosine * height)) * scaleRatio) / 25600;
            
            // The result is the rotated bounding box, so its corners fall outside the source and
            // take the transparent index.
            resultPixels = new byte[scaledWidth * scaledHeight];
            
            // Centers of the result and of the source
            midX = scaledWidth / 2;
            midY = scaledHeight / 2;
            fromX = (width / 2) * scaleRatio / 100;
            fromY = (height / 2) * scaleRatio / 100;
            
            // Each result pixel is mapped back into the source, so the result has no holes.
            for (int toY = 0; toY < scaledHeight; toY++) {
                // Source position of the first pixel of the row, in 1/256 pixels
                int moveFromToX = (0 - midX) * cosine + (toY - midY) * sine + (fromX << 8);
                int moveFromToY = (toY - midY) * cosine - (0 - midX) * sine + (fromY << 8);
                // The arithmetic shift rounds toward minus infinity, so points just left of or
                // above the source become -1 and fail the bounds test instead of truncating to 0.
                int sourceX = moveFromToX >> 8;
                int sourceY = moveFromToY >> 8;
                
                for (int toX = 0; toX < scaledWidth; toX++) {
                    int pixelX = sourceX * 100 / scaleRatio;
                    int pixelY = sourceY * 100 / scaleRatio;
                    // Pixels outside the source become transparent
                    if (pixelX > -1 && pixelX < width && pixelY > -1 && pixelY < height){
                        resultPixels[toX + toY * scaledWidth] = simplePixels[pixelX + pixelY * width];
                    }//endif
                    else	{
                        resultPixels[toX + toY * scaledWidth] = indexOfTransparent;
                    }//endelse
                    // One step right in the result moves the source point by cosine and minus
                    // sine, the inverse rotation.
                    moveFromToX += cosine;
                    moveFromToY -= sine;
                    sourceX = moveFromToX >> 8;
                    sourceY = moveFromToY >> 8;
                }//endfor toX<scaledWidth
                
            }//endfor toY<scaledHeight
            
            // Set the imageSize Array based on dimensions of the scaled rotated image
            imageSize[0] = scaledWidth;
            imageSize[1] = scaledHeight;
            
            // Return the resulting image
            return(resultPixels);
            
        }catch (Throwable t)	{
            
            // On failure null is returned and imageSize is left unchanged.
            System.out.println("exception in drawscaledrotatedArray: " + t);
            return(null);
            
        }//endcatch
        
    }//endrotateBitmap
    
    /*
     *		createPngImage is used to create a Png version of what have been BMPs.
     *		The pixel rows are stored uncompressed, one deflate block per row.
     */
    private static	Image	createPngImage(byte[] image, int width, int height)	{
        int saveByte;
        byte[] smallPng;
        int checksum;
        
        // This records which chunk was being written, for the failure message.
        int errorCheckLocation = 0;
        // Create crcTable if it needs to be created, first incidence..
        if(!crcTableComplete)	{
            
            // Standard CRC-32 table over the reflected polynomial 0xedb88320.
            crcTable = new int[256];
            int	c;
            
            for(int n=0; n<256; n++)	{
                
                c = n;
                // The 0x7fffffff mask makes the signed shift act like an unsigned one, so the sign
                // bit does not spread.
                for(int k=0; k<8; k++)
                    
                    c = ((c & 1) == 1) ? (0xedb88320 ^ ((c >> 1) & 0x7fffffff)) : ((c >> 1) & 0x7fffffff);
                
                crcTable[n] = c;
                
            }//endfor n<256
            
            crcTableComplete = true;
            
        }//endif !crcTableComplete
        
        // Room for all chunks plus 6 bytes of block header per row
        smallPng = new byte[1104 + (width + 6) * height + 12];
        
        // The data uses 1111 + (width + 6) * height bytes, 5 fewer than allocated. For 16 by 16
        // that is 1463 of 1468.
        try	{	
            // Signature
            errorCheckLocation = 1;
            smallPng[0] = (byte)0x89;
            smallPng[1] = (byte)0x50;	// P
            smallPng[2] = (byte)0x4e;	// N
            smallPng[3] = (byte)0x47;	// G
            smallPng[4] = (byte)0x0d;
            smallPng[5] = (byte)0x0a;
            smallPng[6] = (byte)0x1a;
            smallPng[7] = (byte)0x0a;
            
            // IHDR Chunk**************************
            // Length of chunk (4 bytes):
            // this should be 13, for all PNG files
            smallPng[8] = smallPng[9] = smallPng[10] = (byte)0;
            // Chunk lengths count only the data, not the length, type or CRC fields.
            smallPng[11] = (byte)0x0d;
            
            // Header for chunk
            smallPng[12] = (byte)0x49;
            smallPng[13] = (byte)0x48;
            smallPng[14] = (byte)0x44;
            smallPng[15] = (byte)0x52;
            
            // width & height of image:
            smallPng[16] = (byte)(width >> 24);
            smallPng[17] = (byte)(width >> 16);
            smallPng[18] = (byte)(width >> 8);
            smallPng[19] = (byte)width;
            
            smallPng[20] = (byte)(height >> 24);
            smallPng[21] = (byte)(height >> 16);
            smallPng[22] = (byte)(height >> 8);
            smallPng[23] = (byte)height;
            
            // Bits per pixel:
            smallPng[24] = (byte)8;
            
            // Color type (indexed):
            smallPng[25] = (byte)3;
            
            // Compression Method:
            smallPng[26] = (byte)0;
            
            // Filter Method:
            smallPng[27] = (byte)0;
            
            // Interlace Method:
            smallPng[28] = (byte)0;
            
            // CRC-32 starts at all ones and is inverted at the end. It covers the chunk type and
            // data, not the length. The & 0xff drops the sign extension of each byte.
            checksum = -1;
            
            // Checksum:
            for(int i=12; i<29; i++)
                checksum = crcTable[(checksum ^ smallPng[i]) & 0xff] ^ ((checksum >> 8) & 0x00ffffff);
            checksum = ~checksum;
            
            smallPng[29] = (byte)(checksum >> 24);
            smallPng[30] = (byte)(checksum >> 16);
            smallPng[31] = (byte)(checksum >> 8);
            smallPng[32] = (byte)checksum;
            
            // PLTE Chunk************************
            errorCheckLocation = 2;
            saveByte = 33;
            
            // Length of the chunk:
            smallPng[saveByte++] = 0;
            smallPng[saveByte++] = 0;
            // 0x0300 is 768, three bytes for each of the 256 entries.
            smallPng[saveByte++] = (byte)0x03;
            smallPng[saveByte++] = (byte)0;
            
            // Header of PLTE chunk:
            smallPng[saveByte++] = (byte)'P';
            smallPng[saveByte++] = (byte)'L';
            smallPng[saveByte++] = (byte)'T';
            smallPng[saveByte++] = (byte)'E';
            
            // The palette itself, as red, green, blue
            for(int i=0; i<256; i++)	{
                
                // PNG wants red, green, blue, and the stored order is blue, green, red.
                smallPng[saveByte++] = palette[(i << 2) + 2];
                smallPng[saveByte++] = palette[(i << 2) + 1];
                smallPng[saveByte++] = palette[(i << 2)];
                
            }//endfor i
            
            // CRC state after the chunk type
            checksum = -1269336406;
            // The loop starts after the length and type fields, 33 + 8 = 41, because the seed
            // already includes the type. Changing the type bytes needs a new seed.
            for(int i=41; i<saveByte; i++)
                checksum = crcTable[(checksum ^ smallPng[i]) & 0xff] ^ ((checksum >> 8) & 0x00ffffff);
            
            checksum = ~checksum;
            
            smallPng[saveByte++] = (byte)(checksum >> 24);
            smallPng[saveByte++] = (byte)(checksum >> 16);
            smallPng[saveByte++] = (byte)(checksum >> 8);
            smallPng[saveByte++] = (byte)checksum;
            
            // tRNS Chunk************************
            errorCheckLocation = 3;
            // Length of chunk (4 bytes):
            smallPng[saveByte++] = (byte)0;
            smallPng[saveByte++] = (byte)0;
            // 0x0100 is 256, one alpha byte per palette entry.
            smallPng[saveByte++] = (byte)0x01;
            smallPng[saveByte++] = (byte)0;
            
            // Header of tRNS chunk:
            smallPng[saveByte++] = (byte)'t';
            smallPng[saveByte++] = (byte)'R';
            smallPng[saveByte++] = (byte)'N';
            smallPng[saveByte++] = (byte)'S';
            
            // CRC state after the chunk type
            checksum = -918122701;
            // Alpha of each palette entry
            for(int i=0; i<256; i++)	{
                // Alpha is 0 for the transparent entry and 255 for all others.
                byte alpha = palette[(i << 2) + 3];
                smallPng[saveByte++] = alpha;
                checksum = crcTable[(checksum ^ alpha) & 0xff] ^ ((checksum >> 8) & 0x00ffffff);
            }//endfor i
            
            checksum = ~checksum;
            
            smallPng[saveByte++] = (byte)(checksum >> 24);
            smallPng[saveByte++] = (byte)(checksum >> 16);
            smallPng[saveByte++] = (byte)(checksum >> 8);
            smallPng[saveByte++] = (byte)checksum;
            
            // IDAT Chunk************************
            errorCheckLocation = 4;
            // The length is written once the chunk is complete
            int	chunkLength,
            lengthLocation = saveByte;
            
            saveByte += 4;
            
            // Header of IDAT chunk*************
            smallPng[saveByte++] = (byte)'I';
            smallPng[saveByte++] = (byte)'D';
            smallPng[saveByte++] = (byte)'A';
            smallPng[saveByte++] = (byte)'T';
            
            // zlib header
            smallPng[saveByte++] = (byte)0x78;
            
            // CRC state after the chunk type and the first zlib byte
            checksum = -1994818791;
            // 0x78 and 0xda form a valid zlib header. 0x78da is 30938, which is 31 * 998.
            smallPng[saveByte] = (byte)0xda;
            checksum = crcTable[(checksum ^ smallPng[saveByte++]) & 0xff] ^ ((checksum >> 8) & 0x00ffffff);
            
            // Adler-32 sums of the uncompressed data
            int	adlerOne = 1,
            adlerTwo = 0;
            
            errorCheckLocation = 5;
            // Each row is one stored deflate block: a header byte whose bit 0 marks the final
            // block, then LEN and NLEN. height must be at least 1 or no block is marked final.
            for(int i=0; i<height; i++)	{
                // Stored block; the last row is the final block
                smallPng[saveByte] = (byte)((i == (height - 1)) ? 1 : 0);
                checksum = crcTable[(checksum ^ smallPng[saveByte++]) & 0xff] ^ ((checksum >> 8) & 0x00ffffff);
                
                // Block length (row plus filter byte) and its complement, little endian
                int blockLength = width + 1;
                // LEN is width + 1 and NLEN is its ones' complement, since 255 - x equals ~x for
                // one byte. Width 16 gives 17, 0, 238, 255, so width must stay under 65535.
                smallPng[saveByte] = (byte)blockLength;
                checksum = crcTable[(checksum ^ smallPng[saveByte++]) & 0xff] ^ ((checksum >> 8) & 0x00ffffff);
                smallPng[saveByte] = (byte)(blockLength >> 8);
                checksum = crcTable[(checksum ^ smallPng[saveByte++]) & 0xff] ^ ((checksum >> 8) & 0x00ffffff);
                smallPng[saveByte] = (byte)(255 - blockLength);
                checksum = crcTable[(checksum ^ smallPng[saveByte++]) & 0xff] ^ ((checksum >> 8) & 0x00ffffff);
                smallPng[saveByte] = (byte)(255 - (blockLength >> 8));
                checksum = crcTable[(checksum ^ smallPng[saveByte++]) & 0xff] ^ ((checksum >> 8) & 0x00ffffff);
                
                // Filter type: none
                smallPng[saveByte] = (byte)0;
                checksum = crcTable[(checksum ^ smallPng[saveByte++]) & 0xff] ^ ((checksum >> 8) & 0x00ffffff);
                // The filter byte is part of the uncompressed data. Being 0, it only adds adlerOne
                // to adlerTwo.
                adlerTwo = (adlerTwo + adlerOne) % 65521;
                
                for(int j=0; j<width; j++)	{
                    byte pixel = image[i * width + j];
                    smallPng[saveByte] = pixel;
                    checksum = crcTable[(checksum ^ smallPng[saveByte++]) & 0xff] ^ ((checksum >> 8) & 0x00ffffff);
                    
                    // 65521 is the Adler-32 modulus. The pixel is masked because bytes are signed.
                    adlerOne = (adlerOne + (pixel & 0xff)) % 65521;
                    adlerTwo = (adlerTwo + adlerOne) % 65521;
                }//endfor j<width
                
            }//endfor i<height
            
            errorCheckLocation = 6;
            // Adler-32 follows the last block big endian and is covered by the IDAT CRC.
            int adler = (adlerTwo << 16) | adlerOne;
            smallPng[saveByte] = (byte)(adler >> 24);
            checksum = crcTable[(checksum ^ smallPng[saveByte++]) & 0xff] ^ ((checksum >> 8) & 0x00ffffff);
            smallPng[saveByte] = (byte)(adler >> 16);
            checksum = crcTable[(checksum ^ smallPng[saveByte++]) & 0xff] ^ ((checksum >> 8) & 0x00ffffff);
            smallPng[saveByte] = (byte)(adler >> 8);
            checksum = crcTable[(checksum ^ smallPng[saveByte++]) & 0xff] ^ ((checksum >> 8) & 0x00ffffff);
            smallPng[saveByte] = (byte)adler;
            checksum = crcTable[(checksum ^ smallPng[saveByte++]) & 0xff] ^ ((checksum >> 8) & 0x00ffffff);
            
            // This excludes the 4 length and 4 type bytes. For 16 by 16 it is 2 + 16 * 22 + 4 =
            // 358.
            chunkLength = (saveByte - lengthLocation) - 8;
            
            // Write chunk length
            smallPng[lengthLocation++] = (byte)(chunkLength >> 24);
            smallPng[lengthLocation++] = (byte)(chunkLength >> 16);
            smallPng[lengthLocation++] = (byte)(chunkLength >> 8);
            smallPng[lengthLocation] = (byte)chunkLength;
            
            // The CRC is finished only after the Adler bytes, the last data of the chunk.
            checksum = ~checksum;
            
            smallPng[saveByte++] = (byte)(checksum >> 24);
            smallPng[saveByte++] = (byte)(checksum >> 16);
            smallPng[saveByte++] = (byte)(checksum >> 8);
            smallPng[saveByte++] = (byte)checksum;
            
            // IEND chunk
            errorCheckLocation = 7;
            
            // IEND has no data, so its CRC over the type alone is a constant.
            smallPng[saveByte++] = (byte)0x00;
            smallPng[saveByte++] = (byte)0x00;
            smallPng[saveByte++] = (byte)0x00;
            smallPng[saveByte++] = (byte)0x00;
            
            smallPng[saveByte++] = (byte)0x49;
            smallPng[saveByte++] = (byte)0x45;
            smallPng[saveByte++] = (byte)0x4e;
            smallPng[saveByte++] = (byte)0x44;
            
            smallPng[saveByte++] = (byte)0xae;
            smallPng[saveByte++] = (byte)0x42;
            smallPng[saveByte++] = (byte)0x60;
            smallPng[saveByte++] = (byte)0x82;
            errorCheckLocation = 8;
            
            // Only the written bytes are passed, not the spare tail of the buffer.
            return(Image.createImage(smallPng, 0, saveByte));
            
        }catch(Throwable t)	{
            // Failures print the chunk stage and return null.
            System.out.println("exception thrown making png image.." + t + ":" + errorCheckLocation);
        }//endcatch
        
        return(null);
        
    }//endcreatePngImage
    
    
    
    /*
     *		drawImageDirect draws the image flipped horizontally
     *		through Nokia DirectGraphics; the mirror and angle
     *		parameters are not used
     */
    public static void drawImageDirect(Graphics g, Image image, int xOffset, int yOffset, boolean mirrorX, boolean mirrorY, int angle)	{
        
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        
        dg.drawImage(image, xOffset, yOffset, Graphics.LEFT | Graphics.TOP,
                DirectGraphics.FLIP_HORIZONTAL);
    }//end drawImageDirect
    
    
    static void	drawLabels(Graphics g, String left, String right) {
        // Empty labels are not drawn. Both sit 2 pixels above the bottom edge, and the right one
        // is right-aligned 2 pixels in.
        if (left.length() > 0) {
            GameScreen.drawString(g, left, 2,
                    GameScreen.screenHeight - GameScreen.fontHeight - 2);
        }//endif
        
        if (right.length() > 0) {
            GameScreen.drawString(g, right,
                    GameScreen.screenWidth - (GameScreen.stringWidth(right))
                     - 2, GameScreen.
                    screenHeight - GameScreen.fontHeight - 2);
        }//endif
    }//endDrawLabels
    
}//endclass BlockImageCache
