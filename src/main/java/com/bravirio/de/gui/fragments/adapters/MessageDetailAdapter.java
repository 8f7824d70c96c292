/*
 * Backs a ListView showing one conversation's messages. setMessages filters the incoming
 * ListItems, stamps each with a short time string and groups them into runs of day labels. getView
 * then inflates incoming or outgoing rows, tints incoming bubbles, and checks neighbouring rows to
 * decide where the date/time label and avatar appear. Two avatar bitmaps are built up front: one
 * from the recipient for outgoing rows, and one from the contact for incoming rows, which
 * setContact rebuilds. Selection mode keeps each row's checked state in ListItem.hidden.
 * notifyDataSetChanged also posts an update event when updateHandler is set.
 */
package com.bravirio.de.gui.fragments.adapters;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bravirio.de.utils.DialogHelper;
import app.chat.inject.AppHelpers.Helpers;
import com.bravirio.de.R;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.db.AndroidDAO;
import com.bravirio.de.events.BitmapHolder;
import com.bravirio.de.gui.fragments.SearchFragment;
import com.bravirio.de.gui.fragments.activities.MessageDetail;
import com.bravirio.de.model.Contact;
import com.bravirio.de.model.ListItem;
import com.bravirio.de.utils.AppUtils;
import com.bravirio.de.utils.AvatarRenderer;
import com.bravirio.de.utils.BravirioUtils;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class MessageDetailAdapter extends BaseAdapter implements SectionIndexer {
    
    static {
        String str = MessageDetailAdapter.class.getName();
    }
    
    /**
     * Each ordinal is used as a ListView view type, so getViewTypeCount returns the number of
     * constants and every ordinal falls in that range.
     */
    public enum ItemType {
        MESSAGE_OUTGOING,
        MESSAGE_INCOMING,        
        SECTION
    }

    private class SectionViewHolder {
        TextView title;

        public SectionViewHolder(View v) {
            title = (TextView) v.findViewById(R.id.label);
        }
    }

    /**
     * findViewById returns null for ids missing from the inflated layout, so avatar can be null;
     * getView checks it before use.
     */
    class MessageViewHolder {
        ImageView avatar;
        LinearLayout bubble;
        CheckBox checkBox;
        TextView messageText;
        TextView senderLabel;

        public MessageViewHolder(View v) {
            messageText = (TextView) v.findViewById(R.id.tv_msg);
            senderLabel = (TextView) v.findViewById(R.id.tv_sender);
            avatar = (ImageView) v.findViewById(R.id.avatar);
            bubble = (LinearLayout) v.findViewById(R.id.bubble);
            checkBox = (CheckBox) v.findViewById(R.id.check);
        }
    }

    /**
     * Pixel size from 16dp, passed as the last argument when generated avatars are built.
     */
    private final int avatarSize;    	
    /**
     * Avatar shown on incoming rows; built by loadContactPhoto, null only if both loading and the
     * generated fallback fail.
     */
    private Bitmap contactBitmap;
    private MessageDetail activity;
    private final int color;
    private Contact contact;
    SearchFragment host;
    /**
     * Parallel to sectionPositions: sectionPositions.get(i) is the index into sections for
     * items.get(i).
     */
    final ArrayList<ListItem> items;
    private final LayoutInflater inflater;
	/**
	 * Number of items stored by the last setMessages; selectAll compares selectedCount against it
	 * to detect "all already selected".
	 */
	private int messageCount;
	private String[] sections;    
    private final ArrayList<Integer> sectionPositions;
    public boolean selectionMode;
    public int selectedCount;    
	private final Contact recipient;
    /**
     * Avatar shown on outgoing rows; set once in the constructor.
     */
    private Bitmap defaultBitmap;
	public Handler updateHandler;


    public MessageDetailAdapter(Activity context, SearchFragment host, Contact recipient, Contact contact, int color) {                     
    	this.updateHandler = null;
    	this.selectionMode = false;        
		this.selectedCount = 0;
        this.messageCount = 0;
    	
        this.recipient = recipient;             
        this.contact = contact;
        this.color = color;

        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);        
        this.items = new ArrayList<ListItem>();        
        this.sectionPositions = new ArrayList<Integer>();        
    	// The context must be a MessageDetail, otherwise this cast throws ClassCastException.
    	this.activity = (MessageDetail) context;
    	this.host = host;
    	this.avatarSize = (int) Helpers.dpToPxScaled(16.0F, context.getApplicationContext());
    	Context appContext = this.activity.getBaseContext();    	    	
    	AndroidDAO AndroidDAO = new AndroidDAO(appContext);
    	
        // The recipient's photo is only tried when its sortKey is valid, photoUri is not blank and
        // the platform is ICS or newer; a loaded photo is cropped to a circle.
        if (this.recipient != null && Helpers.isValidInt(recipient.sortKey) && Helpers.isNotBlank(recipient.photoUri)) {        	
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {                
            	this.defaultBitmap = AndroidDAO.getProfileImageICS(this.recipient.photoUri);                
            }                
            
            if (this.defaultBitmap != null) {
            	this.defaultBitmap = AvatarRenderer.createCircleBitmap(this.defaultBitmap);
            }
        }

        // If no photo was loaded, a generated avatar sized to message_button_height is used
        // instead; if that throws too, defaultBitmap stays null and null is posted to the bus.
        if (this.defaultBitmap == null) {
            try {

            	this.defaultBitmap = AvatarRenderer.createImageAvatar(this.activity.getBaseContext(), (int) this.activity.getResources().getDimension(R.dimen.message_button_height), (int) this.activity.getResources().getDimension(R.dimen.message_button_height), 0xffdcdcdc, this.avatarSize);                
            } catch (Exception ex) {                
            	ex.printStackTrace();  
            }
        }

        // push the bitmap to the bus
        EventBus.getDefault().post(new BitmapHolder(this.defaultBitmap));

        loadContactPhoto();
    }
    
    /**
     * Sets contactBitmap from the contact's stored photo, cropped to a circle, or from a generated
     * avatar tinted with this.color when there is no photo. Exceptions are printed and leave the
     * bitmap null.
     */
    private void loadContactPhoto() { 
        this.contactBitmap = null;
        if (this.contact != null && Helpers.isValidInt(contact.sortKey)) {
            // sortKey is used as the contact id, giving a URI of the form
            // Contacts/<sortKey>/photo.
            Uri contactUri = Uri.withAppendedPath(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contact.sortKey), ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);                  
              
            try {
                this.contactBitmap = MediaStore.Images.Media.getBitmap(this.activity.getContentResolver(), contactUri);                
            } catch (Exception ex) {
            	ex.printStackTrace();                
            }                
            
            if (this.contactBitmap != null) {
            	this.contactBitmap = AvatarRenderer.createCircleBitmap(this.contactBitmap);                
            }                
            
        }        
        
        if (this.contactBitmap == null) {
            try {

                this.contactBitmap = AvatarRenderer.createImageAvatar(this.activity.getBaseContext(), (int) this.activity.getResources().getDimension(R.dimen.message_button_height), (int) this.activity.getResources().getDimension(R.dimen.message_button_height), this.color, this.avatarSize);                
            } catch (Exception ex) {                  
            	ex.printStackTrace();   
            }
        }

    }

    /**
     * A message counts as selected when its hidden flag is set and it is not a section; the result
     * is a fresh list, empty when nothing is selected.
     */
    public ArrayList<ListItem> getSelectedMessages() {
    	final ArrayList<ListItem> selectedMessages = new ArrayList<ListItem>();
    	
    	if (this.items.size() > 0) {
    		for (ListItem item : this.items) {
    			if ((item.hidden) && (!item.isSection())) {
    				selectedMessages.add(item);
    			}
    		}
    	}
    	    	
    	return selectedMessages;
    }
    
    public int getMessageCount() {
    	return this.items != null ? this.items.size() : 0;    	
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public int getCount() {
        return Helpers.isNonEmptyList(this.items) ? this.items.size() : 0;
    }

    @Override
    public ListItem getItem(int position) {
        // Out-of-range positions yield null instead of throwing, which lets getView probe
        // position-1 and position+1 at the ends of the list.
        return (Helpers.isNonEmptyList(this.items) && this.items.size() > position && position >= 0) ? this.items.get(position) : null;

    }

    /**
     * Ids are plain positions, so hasStableIds reports false.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every in-range item maps to a message type (level 1 incoming, anything else outgoing);
        // only a null item, i.e. an out-of-range position, reports SECTION.
        ListItem item = getItem(position);
        if (item != null) {
           return item.level == 1 ? ItemType.MESSAGE_INCOMING.ordinal() : ItemType.MESSAGE_OUTGOING.ordinal();        	            
        } else {
           return ItemType.SECTION.ordinal();            
        }

    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        if (this.sectionPositions.size() > sectionIndex) {
            return this.sectionPositions.indexOf(Integer.valueOf(sectionIndex));
        }
        return 0;

    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the section stored for this item index, or 0 when the position is past the end
        // of sectionPositions.
        if (this.sectionPositions.size() > position) {
            return ((Integer) this.sectionPositions.get(position)).intValue();
        }
        return 0;

    }

    @Override
    public Object[] getSections() {
        return this.sections;

    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
    	final ListItem item = getItem(position);
    	MessageViewHolder viewHolder = null;
        SectionViewHolder sectionViewHolder = null;

        // A new row is inflated for its type and its holder is stored as the tag; a recycled row
        // reuses the holder found in its tag.
        if(v == null) {
        	ItemType type = ItemType.values()[getItemViewType(position)];
            
            switch(type) {
	            case MESSAGE_INCOMING:
	            	v = this.inflater.inflate(R.layout.list_item_messagedetail_incoming, null);
	            	viewHolder = new MessageViewHolder(v); 
	            	v.setTag(viewHolder);
	            break;
	            
	            case MESSAGE_OUTGOING:
	            	v = this.inflater.inflate(R.layout.list_item_messagedetail_outgoing, null);
	            	viewHolder = new MessageViewHolder(v); 
	            	v.setTag(viewHolder);	            	
	            break;
	            
	            case SECTION:	            
	            	v = this.inflater.inflate(R.layout.list_item_messagedetail_section, null);
	            	sectionViewHolder = new MessageDetailAdapter.SectionViewHolder(v);
	            	v.setTag(sectionViewHolder);
	            break;

	            default:	    
	            	v = this.inflater.inflate(R.layout.list_item_messagedetail_section, null);
	            	sectionViewHolder = new MessageDetailAdapter.SectionViewHolder(v);
	            	v.setTag(sectionViewHolder);
	            break;	
	
	    	}
 
	    } else {
            if(v.getTag() instanceof MessageViewHolder) {
                viewHolder = (MessageViewHolder) v.getTag();            
            } else if(v.getTag() instanceof SectionViewHolder) {
                sectionViewHolder = (SectionViewHolder) v.getTag();
            }     
    	
        }
       		       		
	    if (item != null) {
	        if (viewHolder != null) {	            		     
	    		final ItemType type = ItemType.values()[getItemViewType(position)];
    	        boolean avatarGroupedBelowMessageBottom = true;
    	        boolean showSendDate = true;
    	        
	    		if (type == ItemType.MESSAGE_INCOMING) {
	    			// The bubble's nine-patch is tinted with this.color using SRC_IN and set back,
	    			// using setBackground on API 16+ and the older setBackgroundDrawable below
	    			// that.
	    			NinePatchDrawable background = (NinePatchDrawable) viewHolder.bubble.getBackground();
	    			background.setColorFilter(new PorterDuffColorFilter(this.color, PorterDuff.Mode.SRC_IN));

		            if(AppUtils.isSdkAtLeast(16)) {
	            		viewHolder.bubble.setBackground(background);
	            	} else {
	            		viewHolder.bubble.setBackgroundDrawable(background);
	            	}
	    		}
	    		            	         	
            	if (item.key != null) {
            		viewHolder.messageText.setText(item.key);
            	}
            	            	         		
            	// Get the next message 
            	int next = position + 1;            	
            	// Example: three incoming rows whose extra is "10:05", "10:05", "10:07". Row 0
            	// matches row 1, so row 0 gets an empty label. Row 1 differs from row 2, so it
            	// shows the label. The last row has no next item and keeps showSendDate true.
            	ListItem nextMessage = getItem(next);
            	            	
            	if (nextMessage != null) {
            		ItemType nextMessageType = ItemType.values()[getItemViewType(next)];
            		
	            	// Compare times, see if next message should be grouped below
	            	showSendDate = false;
	                
	                if (!item.extra.equals(nextMessage.extra) || (type != nextMessageType)) {
	                	showSendDate = true;
	                }	            		            		            		                
            	}
            	
            	int previous = position - 1;            	
            	// The avatar goes on the first row of each run. A row whose previous neighbour has
            	// the same extra and type gets avatarGroupedBelowMessageBottom false and hides its
            	// avatar. Row 0 has no previous item and keeps it true.
            	ListItem previousMessage = getItem(previous);
            	            	            	            	
            	if (previousMessage != null) {
            		ItemType previousMessageType = ItemType.values()[getItemViewType(previous)];

	                if (item.extra.equals(previousMessage.extra) && (type == previousMessageType)) {		            
	                	avatarGroupedBelowMessageBottom = false;
	                } else {
	                	avatarGroupedBelowMessageBottom = true;
	                }
            	}
            	
	    		// set the dateView date text
	    		if ((Helpers.isNotBlank(item.extra)) && (showSendDate)) {
	    			// The label is the day from sortOrder followed by the short time already
	    			// stored in extra by setMessages.
	    			viewHolder.senderLabel.setText(BravirioUtils.formatDayMonthDot(item.sortOrder) + " " + item.extra);
	    		} else {
	    			viewHolder.senderLabel.setText("");
	    		}	            	            	
	    			
	    		// Rows are recycled, so any click listener left from selection mode is cleared
	    		// before it is set again below.
	    		v.setOnClickListener(null);
	    		v.setClickable(false);
	    		// check for edit mode and fill checkboxes
	    		if (selectionMode) {                
	            	viewHolder.checkBox.setVisibility(View.VISIBLE); 
	            	viewHolder.checkBox.setChecked(item.hidden);
	            	
	            	// In selection mode, clicks on both the row and the checkbox go to listeners
	            	// that get this adapter, the position and the holder.
	            	v.setOnClickListener(new CheckToggleListener2(this, position, viewHolder));
	            	
	            	viewHolder.checkBox.setOnClickListener(new CheckStateListener(this, position, viewHolder));
		        		            	
	            } else {	            	
	            	viewHolder.checkBox.setVisibility(View.GONE);                
	            }
	    		
	    		// While selecting, incoming avatars are hidden. INVISIBLE keeps the space on the
	    		// first row of a run, while GONE collapses it on the other rows. Outgoing rows
	    		// fall through to the normal avatar handling.
	    		if ((selectionMode) && (type != ItemType.MESSAGE_OUTGOING)) {
	    			if (avatarGroupedBelowMessageBottom) {
	    				viewHolder.avatar.setVisibility(View.INVISIBLE);
	    			} else {
	    				viewHolder.avatar.setVisibility(View.GONE);
	    			}
	    		} else {
	            	switch(type) {
	            		case MESSAGE_INCOMING: // no avatar if the layout has no avatar view
    						if (viewHolder.avatar != null) {
	    					    if (this.contactBitmap != null && (avatarGroupedBelowMessageBottom == true)) {
	    			    			viewHolder.avatar.setVisibility(View.VISIBLE);
	    			    			viewHolder.avatar.setImageBitmap(this.contactBitmap);
	    						} else {
	    			    			viewHolder.avatar.setVisibility(View.GONE);
	    			    			viewHolder.avatar.setImageBitmap(null);
	    						}
	    					}
	            		break;
	            		
	            		case MESSAGE_OUTGOING: // no avatar if the layout has no avatar view
	        				if (viewHolder.avatar != null) {

		            			if (this.defaultBitmap != null && (avatarGroupedBelowMessageBottom == true)) {
	    			    			viewHolder.avatar.setVisibility(View.VISIBLE);
	    			    			viewHolder.avatar.setImageBitmap(this.defaultBitmap);
	    			    		} else {
	    			    			viewHolder.avatar.setVisibility(View.GONE);
	    			    			viewHolder.avatar.setImageBitmap(null);
	            				}
	        				}
	            		break;            		
	            		
	            		default:
	            		break;
		            	           
	            	}
	    		}
	        }
	    } else {
            // Only reached for a null item; the title is set only when the stored section index is
            // inside sections and a section holder exists.
            if (this.sections.length > getSectionForPosition(position)) {
            	if (sectionViewHolder != null) {
	                String section = this.sections[getSectionForPosition(position)];
	                if (Helpers.isNotBlank(section)) {
	                	sectionViewHolder.title.setText(section);
	                }
            	}
            }

	    }
       
        return v;
    }

    @Override
    public int getViewTypeCount() {
        return ItemType.values().length;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        int itemType = getItemViewType(position);
        // Since getItemViewType gives SECTION only for out-of-range positions, every in-range row
        // is enabled.
        if(itemType == ItemType.MESSAGE_OUTGOING.ordinal() || itemType == ItemType.MESSAGE_INCOMING.ordinal()) {
            return true;
        }
        return false;

    }

    @Override
    public void notifyDataSetChanged() {
		// Besides refreshing the list, an UPDATE_MESSAGE_DETAIL_ADAPTER event is sent to
		// updateHandler when one is set.
		super.notifyDataSetChanged();
		
		// notify the update handler
		if (this.updateHandler != null) {
			DialogHelper.sendEvent(BusEvent.UPDATE_MESSAGE_DETAIL_ADAPTER,this.updateHandler);
		}
	}
    
    public void setContact(Contact contact) {
    	this.contact = contact;
    	// The incoming-row avatar is rebuilt at once; rows already on screen keep the old bitmap
    	// until they are drawn again.
    	loadContactPhoto();
    }
   
	/**
	 * Unchecks every non-section item and zeroes selectedCount without notifying the list, so
	 * callers must refresh the view themselves.
	 */
	public void clearSelection() {
		this.selectedCount = 0;
		
    	for(ListItem mesageItem : this.items) {
            if (mesageItem == null) {
                continue;
            } else {
    	    	if (!(mesageItem.isSection())) {    	    		
    	    		mesageItem.hidden = false;
    	    	}
            }  	  
    	}        		
	}	
	
    /**
     * Replaces the content; items that are null or have a blank key are skipped and are not
     * counted in messageCount.
     */
    public void setMessages(ArrayList<ListItem> sms) {    	
		this.messageCount = 0;
    	clear();    	

        int sectionIndex = -1;
        ArrayList<String> sections = new ArrayList<String>();
        String lastSection = null;

    	// Example: two messages on day A and then one on day B give items [m1,m2,m3],
    	// sectionPositions [0,0,1] and sections [A,B].
    	for (ListItem SmsRecord : sms) {    		    		
            if (SmsRecord != null && Helpers.isNotBlank(SmsRecord.key)) {            	    		
            	// Section
            	String category = BravirioUtils.formatDayMonthDot(SmsRecord.sortOrder);
                // A new section starts whenever the trimmed day label differs from the previous
                // one. Sections are therefore consecutive runs, and a day that reappears after
                // another day gets a second entry.
                if (lastSection == null  || !(Helpers.equalsTrimmed(category, lastSection))) {                    
                	sections.add(category);
                    sectionIndex++;                
                    lastSection = category;
                }
            	            	            	            		            	     

                // extra is overwritten with the short time; getView compares these strings to
                // group neighbouring rows.
                SmsRecord.extra = BravirioUtils.formatTimeShort(SmsRecord.sortOrder);
                
                this.items.add(SmsRecord);
                this.sectionPositions.add(sectionIndex);
                
                this.messageCount++;
            }
    	}        
    	
        this.sections = new String[sections.size()];        
        sections.toArray(this.sections);

    }
    
    /**
     * Only items and sectionPositions are emptied; the sections array is replaced by the next
     * setMessages.
     */
    public void clear() {
	    if (Helpers.isNonEmptyList(this.items)) {
	    	this.items.clear();	    
	    }
	    	    
    	if (this.sectionPositions != null) {
    		this.sectionPositions.clear();
    	}
    }
    
	/**
	 * Acts as a toggle when everything is already selected. With messageCount 3, selectedCount 3
	 * and checked true, checked becomes false and all items are cleared to selectedCount 0. With
	 * selectedCount 1, all three are marked and selectedCount ends at 3.
	 */
	public void selectAll(boolean checked) {					
		// If we mark to select all, but all are selected anyway
		if ((checked) && (this.selectedCount != this.messageCount)) {
			checked = true;
		} else {			
			checked = false;
		}

		this.selectedCount = 0;
		
    	for(ListItem mesageItem : this.items) {
            if (mesageItem == null) {
                continue;
            } else {
    	    	if (!(mesageItem.isSection())) {    	    		
    	    		mesageItem.hidden = checked;
    	    		
    	    		if (checked) {
    	    			this.selectedCount++;
    	    		}	                	
    	    	}
            }  	  
    	}
    	
    	// The host refreshes its selection count before the list is redrawn; notifyDataSetChanged
    	// also fires the update-handler event.
    	this.host.updateSelectionCount();
    	notifyDataSetChanged();
	}
	
}
