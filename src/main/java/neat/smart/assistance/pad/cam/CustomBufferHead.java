package neat.smart.assistance.pad.cam;

/**
 * define the structure of the video data header
 * 
 */
public class CustomBufferHead {

	// length of the video data
	public int length;

	// start code of the video data
	public int startcode; 


}
