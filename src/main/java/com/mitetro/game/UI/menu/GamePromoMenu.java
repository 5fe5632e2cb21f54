/*
 * Builds a cross-promotion popup with a promo image, a localised logo, body text and a button that
 * opens a store page. The constructor creates all five logo variants and stacks them at the same
 * centred position. open() hides every logo and then shows exactly one, chosen from
 * GameSetting.language and GameSetting.localeZone. The button reads the target URL from the game
 * parameters each time it is clicked and passes it to the mix-function utility.
 */
package com.mitetro.game.UI.menu;

import com.badlogic.gdx.graphics.Color;

import com.mitetro.game.UI.UIHolder.ButtonTouchListener;
import com.mitetro.game.UI.UIHolder.complicatedCP.CTextButton;
import com.mitetro.game.UI.UIHolder.complicatedCP.TitleBoard;
import com.mitetro.game.UI.UIObject;
import com.mitetro.game.UI.UIUtil;
import com.mitetro.game.UI.UIView.SimpleUIGraphic;
import com.mitetro.game.UI.item.CLabel;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;

/**
 * The menu displays information about the sponsor company and it's game for cross promotion
 * purpose.
 * */
public class GamePromoMenu extends PopupMenu {
    /**
     * All five logos share one centred spot at y 400, and open() leaves exactly one of them
     * visible.
     */
    private GraphicUIObject defaultLogo;
    private GraphicUIObject logoJa;
    private GraphicUIObject logoKo;
    private GraphicUIObject logoZhTw;
    private GraphicUIObject logoZhCn;

    public GamePromoMenu(MedievalFarmGame g) {
        super(g);
        setSize(1140, 735);

        GraphicUIObject bg = new GraphicUIObject(g);
        // The base is 735 - 65 = 670 tall, which leaves room above it for the title board placed
        // at y 610.
        bg.setGraphic(UIUtil.createMenuBaseA(g, 0, 1140-10, 735-65));
        bg.setPosition(0, 0);

        TitleBoard title = new TitleBoard(g);
        title.setPosition(UIUtil.getCentralX(title.getWidth(), (int) getWidth()), 610);
        title.setTitle(g.getResourceBundleManager().getString("ui.sponsorMenu.title"));

        UIObject closeBt = createStandarCloseBt();
        // The close button sits 123 units in from the right edge, at x 1017.
        closeBt.setPosition(1140-123, 560);

        GraphicUIObject promoImage = new GraphicUIObject(g);
        promoImage.setGraphic(new SimpleUIGraphic(g.getGraphicManager().getUITextureAtlas(107).createSprite("ui-game-promo_main")));
        promoImage.setPosition(135, 65);

        defaultLogo = new GraphicUIObject(g);
        defaultLogo.setGraphic(new SimpleUIGraphic(g.getGraphicManager().getUITextureAtlas(107).createSprite("logotext_en")));
        defaultLogo.setPosition(UIUtil.getCentralX(defaultLogo.getWidth(), (int) getWidth()), 400);

        logoJa = new GraphicUIObject(g);
        logoJa.setGraphic(new SimpleUIGraphic(g.getGraphicManager().getUITextureAtlas(107).createSprite("logotext_ja")));
        logoJa.setPosition(UIUtil.getCentralX(logoJa.getWidth(), (int) getWidth()), 400);

        logoKo = new GraphicUIObject(g);
        logoKo.setGraphic(new SimpleUIGraphic(g.getGraphicManager().getUITextureAtlas(107).createSprite("logotext_ko")));
        logoKo.setPosition(UIUtil.getCentralX(logoKo.getWidth(), (int) getWidth()), 400);

        logoZhTw = new GraphicUIObject(g);
        logoZhTw.setGraphic(new SimpleUIGraphic(g.getGraphicManager().getUITextureAtlas(107).createSprite("logotext_zh_TW")));
        logoZhTw.setPosition(UIUtil.getCentralX(logoZhTw.getWidth(), (int) getWidth()), 400);

        logoZhCn = new GraphicUIObject(g);
        logoZhCn.setGraphic(new SimpleUIGraphic(g.getGraphicManager().getUITextureAtlas(107).createSprite("logotext_zh_CN")));
        logoZhCn.setPosition(UIUtil.getCentralX(logoZhCn.getWidth(), (int) getWidth()), 400);


        CTextButton findOutBt = CTextButton.createButton(g, 1, 300);
        findOutBt.setText(g.getResourceBundleManager().getString("ui.sponsorMenu.button"));
        findOutBt.setPosition(420, 10);
        findOutBt.setTouchListener(new ButtonTouchListener() {
            @Override
            public void handleClick() {
                // The URL is looked up on every click, so changes to the parameters take effect
                // without rebuilding the menu.
                String url = g.getDataManager().getStaticDataManager().getGameParameter().PROMO_GOOGLE_APP_STORE_URL.value;
                // Only a STORE value of 3 switches to the other store URL parameter; every other
                // value keeps the default one.
                if(GameSetting.STORE==3){
                    url = g.getDataManager().getStaticDataManager().getGameParameter().PROMO_APPLE_APP_STORE_URL.value;
                }
                g.getMixFuncUtil().directToPromoGameAppStore(url);
            }
        });

        // Body label with size 33 and white text, sized 840x160 and centred horizontally at x 150.
        CLabel introL = new CLabel(g, 33, Color.WHITE, true);
        introL.setTextBounding(true, false);
        introL.setSize(840, 160);
        introL.setLabelAlignment(1);
        introL.setPosition(UIUtil.getCentralX(introL.getWidth(), (int) getWidth()), 80);
        introL.setText(g.getResourceBundleManager().getString("ui.sponsorMenu.body"));

        addUIObject(bg);
        addUIObject(title);
        addUIObject(closeBt);
        addUIObject(promoImage);
        addUIObject(defaultLogo);
        addUIObject(logoJa);
        addUIObject(logoKo);
        addUIObject(logoZhTw);
        addUIObject(logoZhCn);
        addUIObject(findOutBt);
        addUIObject(introL);

        // The menu is fitted to the UI viewport first and then centred within it.
        UIUtil.fitMenuToUIVP(g, this);
        UIUtil.setMenuCentralToVP(g, this);

        matchUIGraphicPart();
    }

    @Override
    public void open() {
        super.open();

        // Hiding every logo first means a reopen after a language change cannot leave two logos
        // showing.
        defaultLogo.setIsVisible(false);
        logoJa.setIsVisible(false);
        logoKo.setIsVisible(false);
        logoZhTw.setIsVisible(false);
        logoZhCn.setIsVisible(false);

        // Both settings must be non-null; if either one is null the default logo is shown, even
        // when the language is set.
        if(GameSetting.language!=null && GameSetting.localeZone!=null){
            String language = GameSetting.language;
            if(language.equals("ja")){
                logoJa.setIsVisible(true);
            } else if (language.equals("ko")){
                logoKo.setIsVisible(true);
            } else if (language.equals("zh")){
                // For "zh", a locale zone of exactly "CN" picks the zh_CN logo, and any other zone
                // picks the zh_TW logo.
                if(GameSetting.localeZone.equals("CN")){
                    logoZhCn.setIsVisible(true);
                } else {
                    logoZhTw.setIsVisible(true);
                }
            } else {
                // Any language other than ja, ko or zh falls back to the default logotext_en logo.
                defaultLogo.setIsVisible(true);
            }
        } else {
            defaultLogo.setIsVisible(true);
        }
    }
}
