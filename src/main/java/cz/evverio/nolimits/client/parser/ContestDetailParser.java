/*
 * Builds a ContestDetailResponse from contest XML as a SAX handler. The Competition element fills
 * a ContestDetail from its attributes. Each Choice element's id and text content become a
 * ContestAnswer. Text is gathered only while a Choice is open. Closing a Choice appends the answer
 * and hands the contest to the response.
 */
package cz.evverio.nolimits.client.parser;

import cz.evverio.nolimits.client.entity.ContestAnswer;
import cz.evverio.nolimits.client.entity.ContestDetail;
import cz.evverio.nolimits.client.response.ContestDetailResponse;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ContestDetailParser extends DefaultHandler{

	private ContestDetailResponse mResponse = new ContestDetailResponse();
	private ContestDetail mContest = new ContestDetail();	
	/**
	 * True only between an opening and a closing Choice, so text elsewhere is dropped.
	 */
	private boolean read = false;
	/**
	 * Collects a choice's text, since SAX may split one text node over several characters calls.
	 */
	private StringBuilder mBuilder = new StringBuilder();
	private ArrayList<ContestAnswer> answers = new ArrayList<ContestAnswer>();
	/**
	 * The id of the open Choice, kept until its closing tag builds the answer.
	 */
	private String choice;
	
	public ContestDetailResponse getContestDetail() {
		return mResponse;
	}

	public void setContestDetail(ContestDetailResponse contestResponse) {
		this.mResponse = contestResponse;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
	
		if (localName.equals("Competition")) {
			
			Long id = Long.parseLong(attributes.getValue("id"));
			String title = attributes.getValue("title");
			String question = attributes.getValue("question");
			String answered = attributes.getValue("answer");
			String date_from = attributes.getValue("datefrom");
			String date_to = attributes.getValue("dateto");
			String help = attributes.getValue("urlHelp");
			String description = attributes.getValue("description");
			
			mContest = new ContestDetail();
			mContest.setContestId(id);
			mContest.setTitle(title);
			mContest.setDescription(description);
			mContest.setQuestion(question);
			mContest.setAnswered(answered);
			// The dates are joined as a range, e.g. "A" and "B" give "A - B".
			mContest.setDate(date_from+" - "+date_to);
			mContest.setHelp(help);
			
		}else if(localName.equals("Choice")){
		    choice = attributes.getValue("id");
		    read = true;
		}
			
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// The text is appended only inside a Choice; text outside a Choice never reaches the
		// builder.
		if (read) {
	        mBuilder.append(new String(ch, start, length));
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
				
			if (localName.equals("Choice")) {
				read = false;
				answers.add(new ContestAnswer(choice, mBuilder.toString()));
				// A fresh builder keeps one choice's text from running into the next.
				mBuilder = new StringBuilder();
				mContest.setAnswers(answers);
				// The contest reaches the response here, at each closing Choice, carrying the
				// answers gathered so far.
				mResponse.setContestDetail(mContest);

	        }
		
	}
	
}
