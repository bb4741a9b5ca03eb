/*
 * Serves quiz topics, questions with their answer options, and score records from one SQLite
 * database through a single shared instance. The first getInstance call builds that instance,
 * whose constructor has the helper create and then open the database; every query method then
 * reads the same db handle. Question loading calls getOptions for each question and either cuts
 * the options down to four shuffled ones or keeps or reverses their order. addScore checks a new
 * result against the stored best before inserting it, and getScores attaches each scored topic's
 * top three results through getTopicScores.
 */
package org.brivinia.android.quiz.geographyquiz.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

public class Storage {
	
	private SQLiteDatabase db;
	/**
	 * Built once by getInstance and kept for the life of the class, so only the Context given on
	 * the first call is ever used.
	 */
	private static Storage _instance;
	private DataBaseHelper myDbHelper; 
	/**
	 * Seeded from the clock and used only when getQuestions builds a mixed set for the random
	 * topic.
	 */
	private Random random;
	private Storage(Context ctx){
		random = new Random(System.currentTimeMillis());
		// Together with the call after the loop, this draws and discards 21 values before any
		// caller uses the generator.
		for (int i=0; i<20; i++){
			random.nextInt();
		}
		random.nextInt();
 
    	//Create Database.
        myDbHelper = new DataBaseHelper(ctx);
        // A failure to create the database is only printed, and opening is still attempted.
        try {       	
 
        	myDbHelper.createDataBase();
 
    	} catch (IOException ioe) {
    		ioe.printStackTrace();
    	}
 
    	// If opening fails, db stays null, and each read method's query throws inside its try, so
    	// it returns an empty or null result.
    	try {
 
    		db = myDbHelper.openDataBase();
 
    	}catch(Exception sqle){
    		sqle.printStackTrace();
    	}
	}

	
	public static Storage getInstance(Context ctx){
		// Later calls return the existing instance and ignore their ctx.
		if(_instance==null){
			_instance = new Storage(ctx);
		}
		return _instance;
	}

public Vector<Category> getTopics(){
	Vector<Category> toReturn = new Vector<Category>();
	Cursor c = null;
	try{
		// Only topics of quiz 1 are loaded.
		c = db.rawQuery("select topic_id, title, description, image  from quiz_topics where quiz_id="+1, null);
		if(c.moveToFirst()){
			Category randomTopic = null;
			do {
				Category topic = new Category(c.getInt(0), c.getString(1), c.getString(2), c.getString(3));
				// The random topic (id -1) is held back and appended after the loop, so it is
				// always listed last; rows 5, -1, 7 give 5, 7, -1.
				if(topic.getTopicID()==-1) //-1 is a reserved topic id for a randomized topic
					randomTopic = topic;
				else
					toReturn.add(topic);
			} while(c.moveToNext());
			if(randomTopic!=null) toReturn.add(randomTopic);
		}
	}
	catch(Exception e){
		e.printStackTrace();
	}
	finally {
		if(c!=null) try{c.close();}catch(Exception ex){ex.printStackTrace();}
	}
	return toReturn;
}
	
	
public Question getQuestion(int questionId){
	Question q = null;
	Cursor c = null;
	try{		
		// Returns null when no question has this id; otherwise it carries its topic's title.
		c = db.rawQuery("select q.question_id, q.content, q.image, t.title from questions q, quiz_topics t where q.question_id="+questionId+" and t.topic_id=q.topic_id", null);
		if(c.moveToFirst()){
			
			q = new Question(c.getInt(0), c.getString(1), c.getString(2), c.getString(3));
			
		}
	}
	catch(Exception e){
		e.printStackTrace();
	}
	finally {
		if(c!=null) try{c.close();}catch(Exception e){e.printStackTrace();}
	}
	if(q!=null){
		Vector<QuestionOption> options = getOptions(q.getQuestionID());
		// With five or more options, the option flagged "1" is kept and random others are added
		// until there are four, so six options yield the correct one plus three of the other five.
		if(options.size()>4){
			Vector<QuestionOption> randomOptions = new Vector<QuestionOption>();
			Random rng= new Random(); 
			for(QuestionOption op: options){
				if(op.getFlag().equals("1")){
					randomOptions.add(op);
					options.remove(op);
					break;
				}
			}
			if(options.size()<4){
				randomOptions.addAll(options);
			}
			else{
				int temp;
				do{
					temp = Math.abs(rng.nextInt())%options.size();
					randomOptions.add(options.elementAt(temp));
					options.removeElementAt(temp);
				}while(randomOptions.size()<4);				
			}
			Vector<QuestionOption> sortOptions= new Vector<QuestionOption>();
			// Draws the four chosen options in random order, so the kept correct option is not
			// always first.
			do{
				int temp = Math.abs(rng.nextInt())%randomOptions.size();
				sortOptions.add(randomOptions.elementAt(temp));
				randomOptions.removeElementAt(temp);				
			}while(sortOptions.size()<4);
			q.setOptions(sortOptions);
		}
		else{
			// Four or fewer options are used in full, reversed unless the first begins with
			// "True"; A, B, C becomes C, B, A, while True, False stays as it is.
			if(!options.elementAt(0).getContent().startsWith("True")){
				Vector<QuestionOption> reversed = new Vector<QuestionOption>();
				for(int i=options.size()-1; i>=0; i--){
					reversed.add(options.elementAt(i));
				}
				q.setOptions(reversed);
			}
			else
			{
				q.setOptions(options);
			}
		}
	}
	return q;
}


public Vector<Question> getQuestions(int topicID){ 
	Vector<Question> toReturn = new Vector<Question>();
	Cursor c = null;
	try{
		// Topic -1 yields a mix of 20 questions drawn from the other topics; any other id yields
		// up to 20 random questions of that topic.
		if(topicID==-1){ //a random topic is requested
			int number_of_questions = 20;
			Vector<Category> topics = getTopics();
			//First remove the randomize topic
			for(Category cat : topics){
				if(cat.getTopicID()==-1){
					topics.remove(cat);
					break;
				}
			}
			int cat,i;
			// Each round takes up to 3 random questions from a random topic and skips ids already
			// collected.
			while(toReturn.size()<number_of_questions){				
				cat = random.nextInt(topics.size());
				// Closes the previous round's cursor before c is reused.
				if(c!=null) c.close();
				c = db.rawQuery("select q.question_id, q.content, q.image, t.title from questions q, quiz_topics t where q.topic_id="+topics.elementAt(cat).getTopicID()+
						" and t.topic_id=q.topic_id order by random() limit "+3, null);
				if(c.moveToFirst()){
					do{
						Question question = new Question(c.getInt(0), c.getString(1), c.getString(2), c.getString(3));
						boolean dontAdd = false;
						for(Question q: toReturn)
							if(q.getQuestionID()==question.getQuestionID()){
								dontAdd = true; //question is already in the collection
								break;
							}
						if(!dontAdd) toReturn.add(question);
					}while(c.moveToNext());
				}
				// A topic is dropped only while three or more remain, so with 5 topics three are
				// used once, and the last two stay in rotation until 20 questions are collected.
				if(topics.size()>=3) topics.remove(cat);
			}
			Vector<Question> randomized = new Vector<Question>();
			// The last round can overshoot (18 plus 3 gives 21), so drawing 20 without replacement
			// both shuffles and trims to exactly 20.
			for(i=0; i<number_of_questions; i++){
				int next = random.nextInt(toReturn.size());
				randomized.add(toReturn.elementAt(next));
				toReturn.remove(next);
			}
			toReturn=randomized;
		}
		else{
			// a standard topic is requested
			c = db.rawQuery("select q.question_id, q.content, q.image, t.title from questions q, quiz_topics t where q.topic_id="+topicID+
					" and t.topic_id=q.topic_id order by random() limit "+20, null);
			if(c.moveToFirst()){
				Question question;
				do {
					question = new Question(c.getInt(0), c.getString(1), c.getString(2), c.getString(3));
					toReturn.add(question);
				}while(c.moveToNext());
			}
		}
	}
	catch(Exception e){
		e.printStackTrace();
	}
	finally {
		if(c!=null) try{c.close();}catch(Exception e){e.printStackTrace();}
	}
	// Each question's options are arranged with the same rules as getQuestion: four or fewer are
	// kept or reversed, more are cut to four and shuffled.
	for(Question q: toReturn){
		//Get all options for each question
		Vector<QuestionOption> options = getOptions(q.getQuestionID());
		// Logs questions with 0, 1 or 3 options; 2 is accepted as a True/False pair.
		if(options.size()<4 && options.size()!=2){
			Log.e("storage", "something is wrong with question: "+q.getQuestionID());
		}
		if(options.size()<=4){
			if(!options.elementAt(0).getContent().startsWith("True")){
				Vector<QuestionOption> reversed = new Vector<QuestionOption>();
				for(int i=options.size()-1; i>=0; i--){
					reversed.add(options.elementAt(i));
				}
				q.setOptions(reversed);			
			}
			else
			{
				q.setOptions(options);
			}			
		}
		else
		{
			Vector<QuestionOption> randomOptions = new Vector<QuestionOption>();
			Random rng= new Random(); 
			for(QuestionOption op: options){
				if(op.getFlag().equals("1")){
					randomOptions.add(op);
					options.remove(op);
					break;
				}
			}
			if(options.size()<4){
				randomOptions.addAll(options);
			}
			else{
				int temp;
				do{
					temp = Math.abs(rng.nextInt())%options.size();
					randomOptions.add(options.elementAt(temp));
					options.removeElementAt(temp);
				}while(randomOptions.size()<4);				
			}
			Vector<QuestionOption> sortOptions= new Vector<QuestionOption>();
			do{
				int temp = Math.abs(rng.nextInt())%randomOptions.size();
				sortOptions.add(randomOptions.elementAt(temp));
				randomOptions.removeElementAt(temp);				
			}while(sortOptions.size()<4);
			q.setOptions(sortOptions);
		}
	}
	return toReturn;
}


public Vector<QuestionOption> getOptions(int questionID){ 
	Vector<QuestionOption> toReturn = new Vector<QuestionOption>();
	Cursor c = null;
	try{
		c = db.rawQuery("select id, content, image, flag, correct_explanation, wiki_article from question_options where question_id="+questionID, null);
		if(c.moveToFirst()){
			do {
				QuestionOption option = new QuestionOption(c.getInt(0), c.getString(1), c.getString(2), c.getString(3));
				// Only a correct option keeps its explanation (over 3 characters) and its article
				// (over 2 characters); every other option gets null for both.
				if(option.isCorrectAnswer() && c.getString(4)!=null && c.getString(4).length()>3)
					option.setCorrectExplanation(c.getString(4));
				else option.setCorrectExplanation(null);
				if(option.isCorrectAnswer() && c.getString(5)!=null && c.getString(5).length()>2)
					option.setWikiArticle(c.getString(5));
				else option.setWikiArticle(null);
				toReturn.add(option);
			}while(c.moveToNext());
		}
	}
	catch(Exception e){
		e.printStackTrace();
	}
	finally {
		if(c!=null) try{c.close(); }catch(Exception e){e.printStackTrace();}
	}
	return toReturn;
	
}


public QuestionOption getOption(int optionID){ 
	QuestionOption toReturn = null;
	Cursor c = null;
	try{
		// Applies the same explanation and article rules as getOptions to a single option,
		// returning null when the id is not found.
		c = db.rawQuery("select id, content, image, flag, correct_explanation, wiki_article from question_options where id="+optionID, null);
		if(c.moveToFirst()){
			QuestionOption option = new QuestionOption(c.getInt(0), c.getString(1), c.getString(2), c.getString(3));
			if(option.isCorrectAnswer() && c.getString(4)!=null && c.getString(4).length()>3)
				option.setCorrectExplanation(c.getString(4));
			else option.setCorrectExplanation(null);
			if(option.isCorrectAnswer() && c.getString(5)!=null && c.getString(5).length()>2)
				option.setWikiArticle(c.getString(5));
			else option.setWikiArticle(null);
			toReturn = option;
		}
	}
	catch(Exception e){
		e.printStackTrace();	
	}
	finally {
		if(c!=null) try{c.close(); }catch(Exception e){e.printStackTrace();}
	}
	return toReturn;
	
}




/**
 * Returns true when no score is stored yet for the topic, or the new result has more correct
 * answers, or the same count in no more time. With a best of 15 correct in 120: 15 in 130 gives
 * false, 15 in 120 gives true, 16 in 300 gives true.
 */
public boolean addScore(int topicID, int correct, int incorrect, int duration){
	boolean bestScoreSoFar = true;
	Cursor c = null;
	try{
		// The single row fetched is the best one: most correct answers, then the shortest
		// duration.
		c = db.rawQuery("select correct, incorrect, duration from quiz_score where topic_id='"+topicID+"' order by correct desc, duration asc limit 1", null);
		if(c.moveToFirst()){
			int bestCorrectSoFar = c.getInt(0), bestTimeSoFar = c.getInt(2);
			if(bestCorrectSoFar>correct) bestScoreSoFar = false;
			else if(bestCorrectSoFar==correct && bestTimeSoFar<duration) bestScoreSoFar = false;
		}
	}catch(Exception e){
		//Just ignore the exception
	}
	finally {
		if(c!=null) try{c.close();}catch(Exception e){e.printStackTrace();}
	}
	// The insert runs whatever the comparison found, and only after it, so the new row is never
	// compared with itself.
	db.execSQL("insert into quiz_score (topic_id, correct, incorrect, duration) values ("+topicID+", "+correct+", "+incorrect+", "+duration+")");
	return bestScoreSoFar;
}



public Vector<Category> getScores(){
	//return empty Vector if no score stores so far
	Vector<Category> toReturn = new Vector<Category>();
	Cursor c = null;
	try{
		// Joining a grouped subquery returns each topic that has at least one score exactly once;
		// the description is left empty.
		c = db.rawQuery("select qt.topic_id, qt.title, qt.image from quiz_topics qt "+
				"inner join (select topic_id from quiz_score group by topic_id) qs on qs.topic_id = qt.topic_id ", null);
		if(c.moveToFirst()){
			do {
				Category topic = new Category(c.getInt(0), c.getString(1), "", c.getString(2));
				toReturn.add(topic);
			}while(c.moveToNext());
		}
	}
	catch(Exception e){
		e.printStackTrace();
	}
	finally {
		if(c!=null) try{c.close();}catch(Exception e){e.printStackTrace();}
	}
	// Scores are fetched per topic only after the topic cursor is closed, with one query per
	// topic.
	for(Category t: toReturn){
		Vector<Score> scores = getTopicScores(t.getTopicID());
		t.setScores(scores);
	}
	return toReturn;
	
}


public Vector<Score> getTopicScores(int topicID){ 
	Vector<Score> toReturn = new Vector<Score>();
	Cursor c = null;
	try{
		// At most the three best results, by most correct answers then shortest duration; the
		// result is empty when the topic has no scores.
		c = db.rawQuery("select topic_id, correct, incorrect, duration from quiz_score where topic_id="+topicID+" order by correct desc, duration asc limit 3", null);
		if(c.moveToFirst()){
			do {
				Score score = new Score(c.getInt(0), c.getInt(1), c.getInt(2), c.getInt(3));
				toReturn.add(score);
			}while(c.moveToNext());
		}
	}
	catch(Exception e){
		e.printStackTrace();
	}
	finally {
		if(c!=null) try{c.close(); }catch(Exception e){e.printStackTrace();}
	}
	return toReturn;
	
}	
}
