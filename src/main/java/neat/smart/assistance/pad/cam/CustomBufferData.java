package neat.smart.assistance.pad.cam;

/**
 * Custom structure of the image data storage space
 * 
 */
public class CustomBufferData {

	/**
	 * video data header structure
	 * */
	public CustomBufferHead head;
	/**
	 * the image data
	 * */
	public byte[] data;
}
