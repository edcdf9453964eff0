/*
 * Shows one message from the list in the Messages extra, and msgId is the only state the buttons
 * change. Prev and Forward move that index and clamp it, and then showMessage redraws the counter
 * and the text from it. Send always uses the current index, so it sends exactly the message on
 * screen.
 */
package com.telrafen.valentine.picturesms;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows the message at position MsgId of the Messages list, steps through the list, clamped at both
 * ends, and sends the shown text through a chooser.
 */
public class MessageDispaly extends ActionBarActivity implements View.OnClickListener {
	private TextView tvMessage, tvTotal;
	private ArrayList<String> messages;
	private int msgId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);

		getSupportActionBar().hide();

		Intent i = getIntent();
		((TextView) findViewById(R.id.tvTitle)).setText(i.getStringExtra("MsgType"));
		messages = i.getStringArrayListExtra("Messages");
		// Defaults to 0 when absent. The list must be non-empty and the index within it, because
		// showMessage calls messages.get(msgId) at once.
		msgId = i.getIntExtra("MsgId", 0);
		tvMessage = (TextView) findViewById(R.id.tvMessage);
		tvTotal = (TextView) findViewById(R.id.tvTotal);
		showMessage();

		findViewById(R.id.btnPrev).setOnClickListener(this);
		findViewById(R.id.btnForward).setOnClickListener(this);
		findViewById(R.id.btnSend).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnSend) {
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_TEXT, messages.get(msgId));
			startActivity(Intent.createChooser(sendIntent, "Send message"));
			return;
		}
		// Any click that is neither Send nor Prev counts as Forward.
		msgId += v.getId() == R.id.btnPrev ? -1 : 1;
		// With three messages: at index 2, Forward gives 3 and min(2, 3) keeps 2; at index 0, Prev
		// gives -1 and max(0, -1) keeps 0.
		msgId = Math.max(0, Math.min(messages.size() - 1, msgId));
		showMessage();
	}

	private void showMessage() {
		// The counter is one-based, so index 1 of three shows "2/3".
		tvTotal.setText((msgId + 1) + "/" + messages.size());
		tvMessage.setText(messages.get(msgId));
	}
}
