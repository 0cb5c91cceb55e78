/*
 * Shows a decoded barcode result handed over by Intent as an integer type code plus a Parcelable
 * bean under "result_bean". onCreate rebuilds the matching ZXing ParsedResult and ResultHandler
 * from the bean, then shows either a labelled list of contact fields or a scrolling text view,
 * fills the type header, and shows at most one action button suited to the handler's type. The
 * Intent, result and handler fields are shared state filled in onCreate, and setHandler must run
 * first because the display, header and button steps all read resultHandler. The return button and
 * the back key both close the screen with the same slide-right animation.
 */
package com.galvovex.shandongdianli2.zxing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galvovex.shandongdianli2.R;
import com.galvovex.shandongdianli2.zxing.result.AddressBookResultBean;
import com.galvovex.shandongdianli2.zxing.result.AddressBookResultHandler;
import com.galvovex.shandongdianli2.zxing.result.ResultButtonListener;
import com.galvovex.shandongdianli2.zxing.result.ResultHandler;
import com.galvovex.shandongdianli2.zxing.result.TelResultBean;
import com.galvovex.shandongdianli2.zxing.result.TelResultHandler;
import com.galvovex.shandongdianli2.zxing.result.TextResultBean;
import com.galvovex.shandongdianli2.zxing.result.TextResultHandler;
import com.galvovex.shandongdianli2.zxing.result.URIResultBean;
import com.galvovex.shandongdianli2.zxing.result.URIResultHandler;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.TelParsedResult;
import com.google.zxing.client.result.TextParsedResult;
import com.google.zxing.client.result.URIParsedResult;

import java.util.ArrayList;
import java.util.List;

public class ResultActivity extends Activity implements View.OnClickListener {
	/**
	 * Type code read from the "result_type" extra; it picks both the bean class in setHandler and
	 * the content layout in onCreate, and a missing key reads as 0, which matches no case.
	 */
	int result_type;
	Intent intent;
	ParsedResult result;
	/**
	 * Set only by setHandler, so it stays null for any code outside 1 to 4.
	 */
	ResultHandler resultHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture_result);

		Button b = (Button) findViewById(R.id.result_return);
		b.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ResultActivity.this.finish();
				// Called right after finish so the closing screen uses the slide-right animations
				// instead of the default transition.
				ResultActivity.this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			}
		});
		intent = getIntent();
		// The launching Intent must carry extras, because getExtras() is dereferenced directly.
		result_type = intent.getExtras().getInt("result_type");
		// Runs before the switch because both display methods read resultHandler.
		setHandler();
		// 1: address book, 2: tel, 3: uri, 4: text
		switch (result_type) {
		case 1:
			displayAddressBook();

			break;

		// Phone, URI and text results all fall through to the same plain-text view.
		case 2:
		case 3:
		case 4:
			displayOthers();
			
			break;
		// Unknown codes leave both content views as the layout defines them.
		default:
			break;
		}
		setResultType();
		setButtons();
	}
	
	private void setResultType(){
		TextView text = null;
		text = (TextView) findViewById(R.id.type_text_view);
		text.setText(CustomResultParser.getTypeName(result_type));
		
		text = (TextView) findViewById(R.id.contents_text_left);
		// getTypeDetail is evaluated twice, once to choose visibility and once for the text; a
		// null detail hides the label entirely.
		if(CustomResultParser.getTypeDetail(resultHandler)==null){
			text.setVisibility(View.GONE);
		}else{
			text.setVisibility(View.VISIBLE);
			text.setText(CustomResultParser.getTypeDetail(resultHandler));
		}
	}
	
	
	/**
	 * Reads the Parcelable under "result_bean", casts it to the bean class implied by result_type,
	 * copies its fields into the ZXing result, and wraps that in the matching handler; a bean of a
	 * different class than the code implies fails the cast.
	 */
	private void setHandler(){
		switch (result_type) {
		case 1:
			AddressBookResultBean addressResultBean = (AddressBookResultBean) intent.getParcelableExtra("result_bean");
			// Arguments are positional, so their order must match the parameter order of
			// AddressBookParsedResult's constructor.
			result = new AddressBookParsedResult(
	                addressResultBean.getNames(),
	                addressResultBean.getNicknames(),
	                addressResultBean.getPronunciation(),
	                addressResultBean.getPhoneNumbers(),
	                addressResultBean.getPhoneTypes(),
	                addressResultBean.getEmails(),
	                addressResultBean.getEmailTypes(),
	                addressResultBean.getInstantMessenger(),
	                addressResultBean.getNote(),
	                addressResultBean.getAddresses(),
	                addressResultBean.getAddressTypes(),
	                addressResultBean.getOrg(),
	                addressResultBean.getBirthday(),
	                addressResultBean.getTitle(),
	                addressResultBean.getUrls(),
	                addressResultBean.getGeo());
			resultHandler = new AddressBookResultHandler(this, result);
			break;

		case 2:
			TelResultBean telReusltBean = (TelResultBean) intent.getParcelableExtra("result_bean");
			result =new TelParsedResult(
	                telReusltBean.getNumber(),
	                telReusltBean.getTelURI(),
	                telReusltBean.getTitle());
			resultHandler = new TelResultHandler(this, result);
			break;
		case 3:
			URIResultBean uriResultBean = (URIResultBean) intent.getParcelableExtra("result_bean");
			result = new URIParsedResult(uriResultBean.getUri(), uriResultBean.getTitle());
			resultHandler = new URIResultHandler(this, result);
			break;
		case 4:
			TextResultBean textResultBean = (TextResultBean) intent.getParcelableExtra("result_bean");
			result = new TextParsedResult(textResultBean.getText(), textResultBean.getLanguage());
			resultHandler = new TextResultHandler(this, result, null);
			break;
		default:
			break;
		}
	}

	/*
	 * 读取通讯录 类型
	 */
	private void displayAddressBook() {
		ScrollView scrollView = (ScrollView) findViewById(R.id.other_result_contents);
		// The two content areas share one screen, so the scroll view is hidden whenever the list
		// is shown, and the other way round in displayOthers.
		scrollView.setVisibility(View.GONE);

		ListView listView = (ListView) findViewById(R.id.addressbook_result_content);
		listView.setVisibility(View.VISIBLE);

		// itemNames and itemValues are parallel lists in which index i of each forms one row, so
		// both must stay the same length and order; for example, index 1 pairs the phone label
		// with the TEL value.
		List<String> itemNames = new ArrayList<String>();
		itemNames.add("姓    名: ");
		itemNames.add("电    话: ");
		itemNames.add("E-mail: ");
		itemNames.add("QQ      : ");
		itemNames.add("公    司: ");
		itemNames.add("职    务: ");
		itemNames.add("备    注: ");
		List<String> itemValues = new ArrayList<String>();
		// The handler cast holds because this method is reached only for type 1, where setHandler
		// built an AddressBookResultHandler.
		itemValues.add((String) ((AddressBookResultHandler) resultHandler)
				.getResultValue(CustomResultParser.AddressResultValueName.NAME));
		itemValues.add((String) ((AddressBookResultHandler) resultHandler)
				.getResultValue(CustomResultParser.AddressResultValueName.TEL));
		itemValues.add((String) ((AddressBookResultHandler) resultHandler)
				.getResultValue(CustomResultParser.AddressResultValueName.EMAIL));
		itemValues.add((String) ((AddressBookResultHandler) resultHandler)
				.getResultValue(CustomResultParser.AddressResultValueName.QQ));
		itemValues.add((String) ((AddressBookResultHandler) resultHandler)
				.getResultValue(CustomResultParser.AddressResultValueName.COMPANY));
		itemValues.add((String) ((AddressBookResultHandler) resultHandler)
				.getResultValue(CustomResultParser.AddressResultValueName.TITLE));
		itemValues.add((String) ((AddressBookResultHandler) resultHandler)
				.getResultValue(CustomResultParser.AddressResultValueName.COMMENT));
		listView.setAdapter(new AddressBookListAdapter(itemNames,itemValues));
		
		Button b = (Button) findViewById(R.id.result_add_contact);
		// setButtons later replaces this listener with an equivalent one when the handler's type
		// is ADDRESSBOOK.
		b.setOnClickListener(new ResultButtonListener(resultHandler, 0));
	}
	private void setButtons(){
		Button telButton=(Button)findViewById(R.id.result_make_call);
		Button uriButton=(Button)findViewById(R.id.result_open_url);
		Button contactButton=(Button)findViewById(R.id.result_add_contact);
		// Buttons follow the handler's own type rather than result_type; each case hides the other
		// two buttons and wires one, and any other type hides all three.
		switch (resultHandler.getType()) {
		case ADDRESSBOOK:
			telButton.setVisibility(View.GONE);
			uriButton.setVisibility(View.GONE);
			contactButton.setVisibility(View.VISIBLE);
			contactButton.setOnClickListener(new ResultButtonListener(resultHandler, 0));
			break;
		case URI:
			telButton.setVisibility(View.GONE);
			contactButton.setVisibility(View.GONE);
			uriButton.setVisibility(View.VISIBLE);
			uriButton.setOnClickListener(new ResultButtonListener(resultHandler, 0));
			break;
		case TEL:
			uriButton.setVisibility(View.GONE);
			contactButton.setVisibility(View.GONE);
			telButton.setVisibility(View.VISIBLE);
			telButton.setOnClickListener(new ResultButtonListener(resultHandler, 0));
			break;
		default:
			telButton.setVisibility(View.GONE);
			uriButton.setVisibility(View.GONE);
			contactButton.setVisibility(View.GONE);
			break;
		}
		
	}
	private void displayOthers() {
		ScrollView scrollView = (ScrollView) findViewById(R.id.other_result_contents);
		scrollView.setVisibility(View.VISIBLE);

		ListView listView = (ListView) findViewById(R.id.addressbook_result_content);
		listView.setVisibility(View.GONE);

		TextView textView = (TextView) findViewById(R.id.contents_text_view);
		CharSequence outputString = resultHandler.getDisplayContents();
		// The handler's text is passed on as a plain String.
		outputString = outputString.toString();
		textView.setText(outputString);
	}
	/**
	 * List rows of label and value pairs; the row count follows itemNames, so itemValues must be
	 * at least as long.
	 */
	public class AddressBookListAdapter extends BaseAdapter {
		List<String> itemNames;
		List<String> itemValues;
		public AddressBookListAdapter(List<String> itemNames,List<String> itemValues) {
			this.itemNames = itemNames;
			this.itemValues = itemValues;
		}
		public int getCount() {
			return itemNames.size();
		}

		/**
		 * Returns only the label, not the value.
		 */
		public Object getItem(int position) {
			return itemNames.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			// With no recycled row, a new one is inflated; otherwise convertView is reused, and
			// both texts are rebound because a recycled row still shows an earlier position's
			// data.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.addressbook_result_item, null);
				TextView textView = (TextView) view.findViewById(R.id.item_name);
				textView.setText(itemNames.get(position));
				textView = (TextView) view.findViewById(R.id.item_value);
				textView.setText(itemValues.get(position));
			} else {
				TextView textView = (TextView) convertView.findViewById(R.id.item_name);
				textView.setText(itemNames.get(position));
				textView = (TextView) convertView.findViewById(R.id.item_value);
				textView.setText(itemValues.get(position));
				view = convertView;
			}
			return view;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// The back key closes the screen like the return button and returns true to consume the
		// event; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

}
