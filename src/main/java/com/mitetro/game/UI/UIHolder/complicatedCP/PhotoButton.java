/*
 * Shows a friend's picture inside a framed cover, with an optional level star and a name label. It
 * also acts as the holder that receives a downloaded photo through FBPhotoManager's callback. The
 * photo starts as a placeholder sprite; callback or setfbPhoto replace its region in place, and
 * reset restores the placeholder and hides the name and level. The record passed to setFriendData
 * supplies the ID that getFBID returns. createFBLoginButton builds a separate plain ButtonHolder
 * with the same frame layout and a login caption.
 */
package com.mitetro.game.UI.UIHolder.complicatedCP;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.mitetro.game.UI.UIHolder.ButtonHolder;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.data.FriendData;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.medievalFarm.gameManager.FBPhotoManager;
import com.mitetro.game.tool.LabelManager;

public class PhotoButton extends ButtonHolder implements FBPhotoManager.FBPhotoHolder
{
    /**
     * Cover types. Any value other than BROWN picks the followers frame, both here and in
     * setBaseColor.
     */
    public static final int BROWN = 0;
    public static final int GREEN = 1;
    
    public boolean isCustomFriend = false;
    
    private GraphicUIObject fbPhoto;
    private GraphicUIObject cover;
    
    private GraphicUIObject star;
    private CLabel levelLabel;
    
    private CLabel nameLabel;
    
    private FriendData friendData;
    
    private PhotoButton(MedievalFarmGame game, int coverType)
    {
        this(game, coverType, new CLabel(game, 24, LabelManager.defaultColor, true, true, true));
    }
    
    public static PhotoButton createButton(MedievalFarmGame game, int coverType)
    {
        // Differs from createButton_RS_type only in the name label's colour and its first two
        // boolean flags.
        return new PhotoButton(game, coverType, new CLabel(game, 24, LabelManager.defaultColor, false, false, true));
    }
    
    public static PhotoButton createButton_RS_type(MedievalFarmGame game, int coverType)
    {
        return new PhotoButton(game, coverType, new CLabel(game, 24, Color.WHITE, true, true, true));
    }
    
    private PhotoButton(MedievalFarmGame game, int coverType, CLabel nameLabel)
    {
        super(game);
        
        // The size is fixed at 150x175. The photo is inset at (17,32), while the star at x -30
        // starts left of the box.
        setSize(150, 175);
        
        fbPhoto = new GraphicUIObject(game);
        fbPhoto.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(5).createSprite("friend_icon")));
        fbPhoto.setSize(117, 112);
        fbPhoto.setPosition(17, 32);
        
        cover = new GraphicUIObject(game);
        if (coverType == BROWN)
        {
            cover.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(5).createSprite("photo")));
        } else
        {
            cover.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(5).createSprite("photo_followers")));
        }
        
        star = new GraphicUIObject(game);
        star.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(5).createSprite("friend_level_star")));
        star.setPosition(-30, 100);
        
        levelLabel = new CLabel(game, 24, Color.WHITE, true);
        levelLabel.setLabelAlignment(1);
        levelLabel.setSize(60,60);
        levelLabel.setTextBounding(true, true);
        
        this.nameLabel = nameLabel;
        // The name label gets its text, visibility and position only in setNameLabel.
        nameLabel.setLabelAlignment(1);
        
        addUIObject(fbPhoto);
        addUIObject(cover);
        addUIObject(star);
        addUIObject(levelLabel);
        addUIObject(nameLabel);
    }

    /**
     * Returns a plain ButtonHolder, so none of PhotoButton's setters apply to it. The caption is
     * sized to its text, placed with getCentralX across the 150 px width, and sits 5 px below the
     * origin.
     */
    public static ButtonHolder createFBLoginButton(MedievalFarmGame game)
    {
        ButtonHolder button = new ButtonHolder(game);
        
        button.setSize(150, 175);
        
        GraphicUIObject fbPhoto = new GraphicUIObject(game);
        fbPhoto.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(5).createSprite("facebook_icon")));
        fbPhoto.setSize(117, 112);
        fbPhoto.setPosition(17, 32);
        
        GraphicUIObject cover = new GraphicUIObject(game);
        cover.setGraphic(new SimpleUIGraphic(game.getGraphicManager().getUITextureAtlas(5).createSprite("photo")));
        
        CLabel nameLabel = new CLabel(game, 24, LabelManager.defaultColor, false);
        nameLabel.setText(game.getResourceBundleManager().getString("normalPhase.login"));
        nameLabel.setSizeToTextBounding();
        nameLabel.setPosition(UIUtil.getCentralX(nameLabel.getWidth(), button.getWidth()), -nameLabel.getHeight() - 5);
        
        button.addUIObject(fbPhoto);
        button.addUIObject(cover);
        button.addUIObject(nameLabel);
        
        return button;
    }

    @Override
    public void callback(Sprite state)
    {
        // Null sprites and sprites without a texture are ignored, leaving the current picture.
        // Otherwise the photo sprite's region is set to the whole texture.
        if (state != null && state.getTexture() != null)
        {
            SimpleUIGraphic graphic = (SimpleUIGraphic)fbPhoto.getUIGraphicPart();
            graphic.getGraphic().setRegion(state.getTexture());
        }
    }

    @Override
    public String getFBID()
    {
        // Returns null until setFriendData has been given a non-null record.
        if (friendData != null)
        {
            return friendData.facebook_id;
        } else
        {
            return null;
        }
    }
    
    public FriendData getFriendData()
    {
        return this.friendData;
    }
    
    public void reset()
    {
        SimpleUIGraphic graphic = (SimpleUIGraphic)fbPhoto.getUIGraphicPart();
        // Restores the "friend_icon" region, the same sprite the constructor starts with.
        graphic.getGraphic().setRegion(game.getGraphicManager().getUITextureAtlas(5).findRegion("friend_icon"));
        setNameLabel(null);
        setLevelLabel(0);
    }
    
    public void setBaseColor(int coverType)
    {
        if (coverType == BROWN)
        {
            SimpleUIGraphic coverGraphic = (SimpleUIGraphic)cover.getUIGraphicPart();
            // Swaps the cover region in place on the existing sprite, matching the choice the
            // constructor makes from coverType.
            coverGraphic.getGraphic().setRegion(game.getGraphicManager().getUITextureAtlas(5).findRegion("photo"));
        } else
        {
            SimpleUIGraphic coverGraphic = (SimpleUIGraphic)cover.getUIGraphicPart();
            coverGraphic.getGraphic().setRegion(game.getGraphicManager().getUITextureAtlas(5).findRegion("photo_followers"));
        }
    }
    
    public void setFriendData(FriendData friendData)
    {
        this.friendData = friendData;
    }
    
    public void setLevelLabel(int level)
    {
        // A level of zero or less hides both the star and the number; reset relies on this by
        // passing 0.
        if (level > 0)
        {
            levelLabel.setText(""+level);
            levelLabel.setIsVisible(true);
            // Placed over the star with getCentralX/Y relative to the star's position, then
            // shifted 10 px left. It is recomputed on each call because it depends on the label's
            // and the star's sizes.
            levelLabel.setPosition(star.getX() + UIUtil.getCentralX(levelLabel.getWidth(), star.getWidth()) - 10,
                star.getY() + UIUtil.getCentralY(levelLabel.getHeight(), star.getHeight()));
            star.setIsVisible(true);
        } else
        {
            levelLabel.setIsVisible(false);
            star.setIsVisible(false);
        }
    }
    
    public void setNameLabel(String name)
    {
        if (name != null)
        {
            nameLabel.setText(name);
            nameLabel.setIsVisible(true);
            // A y of 20 minus the label height puts the label mostly below the button's origin;
            // the login button uses minus 5 instead.
            nameLabel.setPosition(UIUtil.getCentralX(nameLabel.getWidth(), getWidth()), -nameLabel.getHeight() + 20);
        } else
        {
            // A null name hides the label but keeps its previous text.
            nameLabel.setIsVisible(false);
        }
    }
    
    public void setfbPhoto(TextureRegion photoTexRegion)
    {
        // A null region leaves the current picture unchanged.
        if (photoTexRegion != null)
        {
            SimpleUIGraphic graphic = (SimpleUIGraphic)fbPhoto.getUIGraphicPart();
            graphic.getGraphic().setRegion(photoTexRegion);
        } 
    }
}
