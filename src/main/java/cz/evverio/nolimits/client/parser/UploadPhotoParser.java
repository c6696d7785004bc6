/*
 * Parses the answer to a photo upload: the Message text goes into an UploadPhotoResponse and is
 * empty on success.
 */
package cz.evverio.nolimits.client.parser;

import cz.evverio.nolimits.client.response.UploadPhotoResponse;
import cz.evverio.nolimits.client.response.MessageResponse;

public class UploadPhotoParser extends MessageParser {

	public UploadPhotoParser() {
		super(new UploadPhotoResponse());
	}

	public MessageResponse getUploadPhoto() {
		return getResponse();
	}
}
