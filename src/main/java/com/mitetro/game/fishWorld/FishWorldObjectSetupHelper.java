/*
 * Builds the graphic parts and game objects of the fish world. Most methods look up Spine skeleton
 * data through the game's graphic manager, create a new Skeleton, and resolve named animations
 * into an Animation array in a fixed slot order for each object. They then wrap the result in a
 * WorldObjectSpine or a subclass, and sometimes inside a game object. Most methods prefix their
 * path with "fishWorld/", while the assetFullPath methods and the construction and fish-shadow
 * methods use their own paths. Calls are independent of each other, and the only state kept
 * between calls is the lobster animation cache. Every world graphic part is created at position
 * 0,0.
 */
package com.mitetro.game.fishWorld;

import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.ObjectMap;
import com.mitetro.game.UI.UIView.UISpineGraphic;
import com.mitetro.game.UI.item.GraphicUIObject;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.world.MCharacterSpine;
import com.mitetro.game.world.WorldObjectAdSpine;
import com.mitetro.game.world.WorldObjectSpine;
import com.mitetro.game.world.worldObject.building.ConstructionSpine;

public class FishWorldObjectSetupHelper {
	
	/**
	 * Supplies the graphic manager (skeleton data, atlases, the shared skeleton renderer) and is
	 * passed into the game objects built here.
	 */
	private MedievalFarmGame game;
	
	/**
	 * The trailing slash is needed because methods join this prefix directly to a name, so
	 * "lobster" becomes "fishWorld/lobster".
	 */
	private final String assetBase = "fishWorld/";
	
	/**
	 * Keyed by object name, and only createLobster writes it, under "lobster". It holds the one
	 * AnimationStateData that every lobster shares.
	 */
	private ObjectMap<String, AnimationStateData> animationStateDatas;
	/**
	 * Uses the same keys as animationStateDatas and holds the name array whose order matches the
	 * Animation array built from it.
	 */
	private ObjectMap<String, String[]> animationNames;
	
	public FishWorldObjectSetupHelper( MedievalFarmGame game ) {
		this.game = game;
		
		// Both maps start empty with initial capacity 5 and fill lazily. Nothing here clears them,
		// so cached entries live as long as this helper.
		animationStateDatas = new ObjectMap<String, AnimationStateData>( 5 );
		animationNames = new ObjectMap<String, String[]>( 5 );
	}
	
	/*
	******************************************************************
	*    BEACH
	******************************************************************
	*/
	public Beach CreateBeach( String beachEnvironment ) {
		// The beach graphic uses the single-animation overload, so it plays the first animation
		// listed in "fishWorld/" plus beachEnvironment.
		return new Beach( createWorldObjectSpine( beachEnvironment ) );
	}
	
	/*
	******************************************************************
	*    CONSTRUCTION
	******************************************************************
	*/
	public ConstructionSpine createConstructionSpine ( int manorSize ) {
		// This asset is loaded from "building/construction" and not from under assetBase.
		SkeletonData skeletonData = game.getGraphicManager().getSkeletonData( "building/construction" );
        Skeleton skeletonCon = new Skeleton( skeletonData );
        
        Animation[] animation = new Animation[4];
        
        // manorSize picks the 2x2, 3x3 or 4x4 set, with slot 0 working, 1 working_push, 2 ready
        // and 3 open. Any other size, such as 1 or 5, matches no case, so all four slots stay
        // null.
        switch ( manorSize ) {
        case 2: {
        	animation[0] = skeletonData.findAnimation( "2x2_working" );
        	animation[1] = skeletonData.findAnimation( "2x2_working_push" );
        	animation[2] = skeletonData.findAnimation( "2x2_ready" );
        	animation[3] = skeletonData.findAnimation( "2x2_open" );
        	
        	break;
        }
        
        case 3: {
        	animation[0] = skeletonData.findAnimation( "3x3_working" );
        	animation[1] = skeletonData.findAnimation( "3x3_working_push" );
        	animation[2] = skeletonData.findAnimation( "3x3_ready" );
        	animation[3] = skeletonData.findAnimation( "3x3_open" );
        	
        	break;
        }
        
        case 4: {
        	animation[0] = skeletonData.findAnimation( "4x4_working" );
        	animation[1] = skeletonData.findAnimation( "4x4_working_push" );
        	animation[2] = skeletonData.findAnimation( "4x4_ready" );
        	animation[3] = skeletonData.findAnimation( "4x4_open" );
        	
        	break;
        }
        }
        
		// Unlike the other world factories, this one passes game to the graphic and leaves
		// premultiplied alpha unset.
		ConstructionSpine graphicPart = new ConstructionSpine( game, skeletonCon, animation, game.getGraphicManager().getSkeletonRenderer(), 0, 0 );
		return graphicPart;
	}
	
	/*
	******************************************************************
	*    DUCK
	******************************************************************
	*/
	public Duck createDuck() {
		SkeletonData skeletonData = game.getGraphicManager().getSkeletonData( assetBase + "duck" );
        Skeleton skeletonDuck = new Skeleton( skeletonData );
        
        // The array length comes from this list of eleven names, so adding a name adds a slot.
        // Slot 0 is ready, slot 1 is harvest, and slots 2 to 10 are idle variants.
        String[] animationKind = new String[] { "ready", "harvest", "idle_A", "idle_A2", "idle_A3", "idle_A4", "idle_B", "idle_C", "idle_D", "idle_E", "idle_F" };
        
        Animation[] animation = new Animation[ animationKind.length ];
        
        for ( int i = 0, length = animation.length; i < length; i++ ) {
        	// findAnimation returns null for a name the skeleton lacks, so a missing animation
        	// leaves a null slot instead of failing here.
        	animation[i] = skeletonData.findAnimation( animationKind[i] );
        }
        
        WorldObjectSpine graphicPart = new WorldObjectSpine( skeletonDuck, animation, game.getGraphicManager().getSkeletonRenderer(), 0, 0 );
        graphicPart.setIsPreMultuplyAlpha( true );
        
        // Duck takes its graphic part through its constructor, while Fisherman, LureMaker and
        // StorageFT receive theirs through a setter.
        return new Duck( game, graphicPart );
	}
	
	public WorldObjectSpine createDuckTrapSpine() {
		SkeletonData skeletonData = game.getGraphicManager().getSkeletonData( assetBase + "duckTrap" );
        Skeleton skeletonDuckTrap = new Skeleton( skeletonData );
        
        String[] animationKind = new String[] { "trap_empty_drop", "trap_empty_idle", "trap_dive", "trap_full_idle" };
        
        // The size is fixed at 4 and must equal the number of names. Fewer names would throw
        // ArrayIndexOutOfBoundsException in the loop, and extra names would be ignored.
        Animation[] animation = new Animation[ 4 ];
        
        for ( int i = 0, length = animation.length; i < length; i++ ) {
        	animation[i] = skeletonData.findAnimation( animationKind[i] );
        }
        
        WorldObjectSpine graphicPart = new WorldObjectSpine( skeletonDuckTrap, animation, game.getGraphicManager().getSkeletonRenderer(), 0, 0 );
        return graphicPart;
	}
	
	/*
	******************************************************************
	*    FISH NET
	******************************************************************
	*/
	public WorldObjectSpine createFishNetSpine( int skin ) {
		SkeletonData skeletonData = game.getGraphicManager().getSkeletonData( assetBase + "fish-net" );
        Skeleton skeletonFishNet = new Skeleton( skeletonData );
        
        String[] animationKind = new String[] { "drop", "idle", "idle_harvest" };
        
        Animation[] animation = new Animation[ animationKind.length ];
        
        for ( int i = 0, length = animation.length; i < length; i++ ) {
        	animation[i] = skeletonData.findAnimation( animationKind[i] );
        }
        
        // Select the net skin
        if ( skin == 0 ) {
        	skeletonFishNet.setSkin( "net_a" );
        } else {
        	skeletonFishNet.setSkin( "net_b" );
        }
        
        WorldObjectSpine graphicPart = new WorldObjectSpine( skeletonFishNet, animation, game.getGraphicManager().getSkeletonRenderer(), 0, 0 );
        return graphicPart;
	}
	
	/*
	******************************************************************
	*    Fish
	******************************************************************
	*/
	public WorldObjectSpine createFishShadowSpine() {
		// The fish shadow lives under "fish/" and not under assetBase. Slot 0 is idle1 and slot 1
		// is fishing1.
		SkeletonData skeletonData = game.getGraphicManager().getSkeletonData( "fish/fishShadow" );
        Skeleton skeleton = new Skeleton( skeletonData );
        
        Animation[] animation = new Animation[ 2 ];
        animation[0] = skeletonData.findAnimation( "idle1" );
        animation[1] = skeletonData.findAnimation( "fishing1" );
        
        WorldObjectSpine graphicPart = new WorldObjectSpine( skeleton, animation, game.getGraphicManager().getSkeletonRenderer(), 0, 0 );
        graphicPart.setIsPreMultuplyAlpha( true );
        return graphicPart;
	}
	
	/*
	******************************************************************
	*    FISHERMAN
	******************************************************************
	*/
	public Fisherman createFisherman( String assetFullPath ) {
		// assetFullPath is used as given with no prefix, so a fish-world asset must be passed with
		// "fishWorld/" included.
		SkeletonData skeletonData = game.getGraphicManager().getSkeletonData( assetFullPath );
        Skeleton skeleton = new Skeleton( skeletonData );
        
        Animation[] animation = new Animation[ 3 ];
        animation[0] = skeletonData.findAnimation( "idle1" );
        animation[1] = skeletonData.findAnimation( "walk" );
        animation[2] = skeletonData.findAnimation( "fishing" );
        
        // The MCharacterSpine is held through a WorldObjectSpine reference, with slot 0 idle1, 1
        // walk and 2 fishing.
        WorldObjectSpine graphicPart = new MCharacterSpine( skeleton, animation, game.getGraphicManager().getSkeletonRenderer(), 0, 0 );
        graphicPart.setIsPreMultuplyAlpha( true );
        
        Fisherman fisherman = new Fisherman( game );
        fisherman.setWorldObjectGraphicPart( graphicPart );
        
        return fisherman;
	}
	
	/*
	******************************************************************
	*    LOBSTER
	******************************************************************
	*/
	public Lobster createLobster() {
		SkeletonData skeletonData = game.getGraphicManager().getSkeletonData( assetBase + "lobster" );
        Skeleton skeletonLobster = new Skeleton( skeletonData );
        
        String key = "lobster";
        
        // Animation state data and names are built once and cached
        AnimationStateData stateData = animationStateDatas.get( key );
        // Both maps are written together under the same key, so a non-null stateData on a cache
        // hit implies a non-null name array.
        String[] animationKind = animationNames.get( key );
        if ( stateData == null ) {
        	animationKind = new String[] { "walk", "surface", "idle_1", "idle_2", "ready_idle_1", "ready_idle_2", "ready_harvest", "ready_slide_dive" };
            // The state data is built from the first lobster's skeleton data and reused by all
            // later lobsters. Each call still fetches skeletonData to build its own Skeleton and
            // animations.
            stateData = new AnimationStateData( skeletonData );
    		animationStateDatas.put( key, stateData );
    		animationNames.put( key, animationKind );
        }
        
        // The size 8 must equal the length of the cached name array, which has eight names.
        Animation[] animation = new Animation[ 8 ];
        
        for ( int i = 0, length = animation.length; i < length; i++ ) {
        	animation[i] = skeletonData.findAnimation( animationKind[i] );
        }
        
        // A new AnimationState is built for every lobster, while stateData and the name array are shared by
        // all lobsters created through this helper.
        AnimationState stateAd = new AnimationState( stateData );
        
        // WorldObjectAdSpine receives the resolved animations, their names and the per-lobster
        // AnimationState. Premultiplied alpha is not set for lobsters.
        WorldObjectAdSpine graphicPart = new WorldObjectAdSpine( skeletonLobster, animation, game.getGraphicManager().getSkeletonRenderer(), 0, 0, animationKind, stateAd );
        
        return new Lobster( game, graphicPart ); 
	}
	
	public WorldObjectSpine createLobsterTrapSpine() {
		SkeletonData skeletonData = game.getGraphicManager().getSkeletonData( assetBase + "lobsterTrap" );
        Skeleton skeletonLobsterTrap = new Skeleton( skeletonData );
        
        // There are three slots here, with no dive animation, unlike the four used by the duck
        // trap.
        String[] animationKind = new String[] { "trap_empty_drop", "trap_empty_idle", "trap_full_idle" };
        
        Animation[] animation = new Animation[ animationKind.length ];
        
        for ( int i = 0, length = animation.length; i < length; i++ ) {
        	animation[i] = skeletonData.findAnimation( animationKind[i] );
        }
        
        WorldObjectSpine graphicPart = new WorldObjectSpine( skeletonLobsterTrap, animation, game.getGraphicManager().getSkeletonRenderer(), 0, 0 );
        
        return graphicPart;
	}
	
	/*
	******************************************************************
	*    LURE
	******************************************************************
	*/
	public WorldObjectSpine createLureSpine() {
		SkeletonData skeletonData = game.getGraphicManager().getSkeletonData( assetBase + "lure" );
        Skeleton skeleton = new Skeleton( skeletonData );
        
        Animation[] animation = new Animation[ 7 ];
        // Slots 0 to 3 are the four angles from 0 to 135 degrees in steps of 45. Slots 4 to 6 are
        // the drop and two fish-eat animations, all at 0 degrees. The array size 7 must match this
        // list.
        String[] animationName = new String[] { "0degree", "45degree", "90degree", "135degree", "0degree_drop", "0degree_fish_eat", "0degree_fish_eat2" };
        
        for ( int i = 0, length = animation.length; i < length; i++ ) {
        	animation[i] = skeletonData.findAnimation( animationName[i] );
        }
        
        WorldObjectSpine graphicPart = new WorldObjectSpine( skeleton, animation, game.getGraphicManager().getSkeletonRenderer(), 0, 0 );
        graphicPart.setIsPreMultuplyAlpha( true );
        
        return graphicPart;
	}
	
	public LureMaker createLureMaker( String assetFullPath ) {
		SkeletonData skeletonData = game.getGraphicManager().getSkeletonData( assetFullPath );
        Skeleton skeleton = new Skeleton( skeletonData );
        
        // Four slots are filled, and slot 2 reuses the same push Animation object, so slots 1 and
        // 2 play identically. Slot 3 is working.
        Animation[] animation = new Animation[4];
        animation[0] = skeletonData.findAnimation( "idle" );
        animation[1] = skeletonData.findAnimation( "push" );
        animation[2] = animation[1];
        animation[3] = skeletonData.findAnimation( "working" );
        
        WorldObjectSpine graphicPart = new WorldObjectSpine( skeleton, animation, game.getGraphicManager().getSkeletonRenderer(), 0, 0 );
        graphicPart.setIsPreMultuplyAlpha( true );
        LureMaker lureMaker = new LureMaker( game );
        lureMaker.setWorldObjectGraphicPart( graphicPart );
        // The model id is fixed whatever assetFullPath is given.
        lureMaker.set_world_object_model_id( "pondproductionbuilding-01" );
        
        return lureMaker;
	}
	
	/*
	******************************************************************
	*    PELICAN
	******************************************************************
	*/
	public WorldObjectSpine createPelicanSpine() {
		// This literal path is the same as assetBase plus "pelican".
		SkeletonData skeletonData = game.getGraphicManager().getSkeletonData( "fishWorld/pelican" );
        Skeleton skeletonLobster = new Skeleton( skeletonData );
        
        String[] animationKind = new String[] { "dive", "idle_1", "idle_2", "tab" };
        
        Animation[] animation = new Animation[ animationKind.length ];
        
        for ( int i = 0, length = animation.length; i < length; i++ ) {
        	animation[i] = skeletonData.findAnimation( animationKind[i] );
        }
        
        WorldObjectSpine graphicPart = new WorldObjectSpine( skeletonLobster, animation, game.getGraphicManager().getSkeletonRenderer(), 0, 0 );
        graphicPart.setIsPreMultuplyAlpha( true );
        
        return graphicPart;
	}
	
	/*
	******************************************************************
	*    IMAGE OBJECT
	******************************************************************
	*/
	public ImageObject createSpineImageObject( String object ) {
		// The spine image object plays the first animation of "fishWorld/" plus object.
		return new ImageObject( createWorldObjectSpine( object ) );
	}
	
	public ImageObject createStaticImageObject( String subFolder, String object ) {
		// The atlas path is "fishWorld/" plus subFolder, and object names a region inside it.
		// libGDX createSprite returns null when the region is absent.
		TextureAtlas backGroundAtlas = game.getGraphicManager().getTextureAtlas( assetBase + subFolder );
        WorldObjectSimpleSprite graphicPart = new WorldObjectSimpleSprite( backGroundAtlas.createSprite( object ) );
        graphicPart.setIsPreMultuplyAlpha( true );
        ImageObject imageObject = new ImageObject( graphicPart );
        
        return imageObject;
	}
	
	/*
	******************************************************************
	*    STORAGE
	******************************************************************
	*/
	public StorageFT createStorageFT( String assetFullPath ) {
		SkeletonData skeletonData = game.getGraphicManager().getSkeletonData( assetFullPath );
        Skeleton skeleton = new Skeleton( skeletonData );
        
        // Only idle and push exist here, so slots 2 and 3 reuse idle so that each of the four
        // slots holds an animation.
        Animation[] animation = new Animation[4];
        animation[0] = skeletonData.findAnimation( "idle" );
        animation[1] = skeletonData.findAnimation( "push" );
        animation[2] = animation[0];
        animation[3] = animation[0];
        
        WorldObjectSpine graphicPart = new WorldObjectSpine( skeleton, animation, game.getGraphicManager().getSkeletonRenderer(), 0, 0 );
        graphicPart.setIsPreMultuplyAlpha( true );
        StorageFT storage = new StorageFT( game );
        storage.setWorldObjectGraphicPart( graphicPart );
        // The model id is fixed whatever assetFullPath is given.
        storage.set_world_object_model_id( "storage-c" );
        
        return storage;
	}
	
	/*
	******************************************************************
	*    UI OBJECT
	******************************************************************
	*/
	public GraphicUIObject createUIGraphicObject( String assetFullPath, boolean isPremultiplyAlpha ) {
		// The path is used as given, and the caller chooses the alpha mode, unlike the world
		// factories, which fix it to true where they set it.
		SkeletonData skeletonData = game.getGraphicManager().getSkeletonData( assetFullPath );
        Skeleton skeleton = new Skeleton( skeletonData );
        
        Animation[] animation = new Animation[1];
        // Only the element at index 0 of the list from skeletonData.getAnimations() is used, and it is set not
        // to loop.
        animation[0] = skeletonData.getAnimations().get( 0 );
        
        // UISpineGraphic takes no position, unlike the world graphics, which start at 0,0.
        UISpineGraphic graphicPart = new UISpineGraphic( skeleton, animation, game.getGraphicManager().getSkeletonRenderer() );
        graphicPart.setIsPreMultuplyAlpha( isPremultiplyAlpha );
        graphicPart.setIsAnimationLoop( false );
        
        GraphicUIObject graphicUIObject = new GraphicUIObject( game );
        // The graphic is attached after the UI object is constructed, the same setter pattern used
        // for Fisherman, LureMaker and StorageFT.
        graphicUIObject.setGraphic( graphicPart );
        
        return graphicUIObject;
	}
	
	/*
	******************************************************************
	*    WORLD OBJECT SPINE
	******************************************************************
	*/
	public WorldObjectSpine createWorldObjectSpine( String assetPath ) {
        // assetBase is always prepended, so callers pass a path relative to "fishWorld/"; "duck"
        // resolves to "fishWorld/duck".
        SkeletonData skeletonData = game.getGraphicManager().getSkeletonData( assetBase + assetPath );
        Skeleton skeleton = new Skeleton( skeletonData );
        Animation[] animation = new Animation[ 1 ];
        // Only the element at index 0 of the list from skeletonData.getAnimations() is used; the overload
        // below picks the single animation by name instead.
        animation[0] = skeletonData.getAnimations().get( 0 );
        
        // The part is placed at 0,0, and premultiplied alpha is always set to true here.
        WorldObjectSpine graphicPart = new WorldObjectSpine( skeleton, animation, game.getGraphicManager().getSkeletonRenderer(), 0, 0 );
        graphicPart.setIsPreMultuplyAlpha( true );
        return graphicPart;
	}
	
	public WorldObjectSpine createWorldObjectSpine( String assetPath, String animationKind ) {
        SkeletonData skeletonData = game.getGraphicManager().getSkeletonData( assetBase + assetPath );
        Skeleton skeleton = new Skeleton( skeletonData );
        Animation[] animation = new Animation[ 1 ];
        // findAnimation returns null when animationKind is not in the skeleton, so the one-slot
        // array would then hold null.
        animation[0] = skeletonData.findAnimation( animationKind );
        
        WorldObjectSpine graphicPart = new WorldObjectSpine( skeleton, animation, game.getGraphicManager().getSkeletonRenderer(), 0, 0 );
        graphicPart.setIsPreMultuplyAlpha( true );
        return graphicPart;
	}
	
}
