package com.mitetro.game.tool;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.pool.WorldObjectPool;
import com.mitetro.game.world.worldObject.decoration.BatHouse;
import com.mitetro.game.world.worldObject.decoration.BoundaryDecorator;
import com.mitetro.game.world.worldObject.decoration.ChristmasLightFence;
import com.mitetro.game.world.worldObject.decoration.Decorator;
import com.mitetro.game.world.worldObject.decoration.DuckPoolDecorator;
import com.mitetro.game.world.worldObject.decoration.GeneralDecorator;
import com.mitetro.game.world.worldObject.decoration.GroundBoundaryDecorator;
import com.mitetro.game.world.worldObject.decoration.GroundGeneralDecorator;
import com.mitetro.game.world.worldObject.decoration.SpineDecorator;
import com.mitetro.game.world.worldObject.decoration.SummerFlowerDecorator;
import com.mitetro.game.world.worldObject.decoration.TileDecorator;
import com.mitetro.game.world.worldObject.decoration.TreeDecorator;
import com.mitetro.game.world.worldObject.decoration.VWagonDecorator;

/**
 * Maps a numeric decorator id to a Decorator subclass and a base footprint constant. Every
 * instance built here is given the shared game object.
 */
public class WorldObjectBuilder {
    private MedievalFarmGame game;
    private WorldObjectPool worldObjectPool;

    // Creates a decorator for the given model id and decorator id, reusing a pooled
    // instance when one is available.
    public Decorator createDecorator(String modelId, int decoratorId) {
        // The pool lookup is keyed by modelId only. If the pooled object is not a Decorator, this
        // cast throws ClassCastException. A null result falls through to building a new instance.
        Decorator decorator = (Decorator) worldObjectPool.obtain(modelId);
        if (decorator != null) {
            // A pooled instance is returned as it is. decoratorId is not consulted, and the
            // graphic part and model id set at the end of this method are not reassigned.
            return decorator;
        }

        // The else-if chain splits ids into ranges, and each branch only sees ids above the
        // previous bound: up to 2012, 2013 to 2014, 2015 to 2045, 2046 to 2067, 2068 to 2099, 2100
        // to 2179, and 2180 upward. Negative or small ids land in this first branch and hit
        // default.
        if (decoratorId <= 2012) {
            switch (decoratorId) {
                case 2000:
                case 2001:
                case 2002:
                case 2003:
                case 2004:
                case 2007:
                case 2008:
                case 2010:
                case 2011:
                case 2012:
                    decorator = new GeneralDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                case 2005:
                    decorator = new GroundBoundaryDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                case 2006:
                case 2009:
                    decorator = new BoundaryDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                // An id with no matching case leaves decorator null, and null is returned with
                // nothing else set. Examples are 2015, 2016, 2019, 2042, 2052, 2075 to 2079, 2087,
                // 2147, 2148 and 2152.
                default:
                    break;
            }
        }
        else if (decoratorId <= 2014) {
            // Only 2013 and 2014 can reach this branch.
            if (decoratorId == 2013 || decoratorId == 2014) {
                decorator = new GeneralDecorator(game, decoratorId, Decorator.base_1X1);
            }
        }
        else if (decoratorId <= 2045) {
            // In a branch, one class can appear with several footprints, so moving an id to
            // another case can change its base as well as its class. For example, 2029 builds a
            // SpineDecorator with base_3X2, while 2044 builds one with base_1X1.
            switch (decoratorId){
                case 2017:
                case 2018:
                case 2041:
                case 2045:
                    decorator = new GeneralDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                case 2029:
                    decorator = new SpineDecorator(game, decoratorId, Decorator.base_3X2);
                    break;
                case 2044:
                    decorator = new SpineDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                case 2035:
                case 2036:
                case 2037:
                case 2038:
                case 2039:
                case 2028:
                case 2032:
                case 2034:
                    decorator = new BoundaryDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                case 2022:
                    decorator = new BoundaryDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                case 2033:
                case 2040:
                    decorator = new GroundBoundaryDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                case 2043:
                    decorator = new GeneralDecorator(game, decoratorId, Decorator.base_2X3);
                    break;
                case 2031:
                    decorator = new SpineDecorator(game, decoratorId, Decorator.base_2X1);
                    break;
                case 2030:
                    decorator = new SpineDecorator(game, decoratorId, Decorator.base_2X3);
                    break;
                case 2023:
                case 2027:
                    decorator = new GeneralDecorator(game, decoratorId, Decorator.base_2X1);
                    break;
                case 2026:
                    decorator = new GeneralDecorator(game, decoratorId, Decorator.base_2X2);
                    break;
                case 2020:
                case 2021:
                    decorator = new GeneralDecorator(game, decoratorId, Decorator.base_2X2);
                    break;
                case 2024:
                    decorator = new SpineDecorator(game, decoratorId, Decorator.base_3X3);
                    break;
                case 2025:
                    decorator = new GeneralDecorator(game, decoratorId, Decorator.base_3X3);
                    break;
                default:
                    break;
            }
        }
        else if (decoratorId <= 2067) {
            switch (decoratorId) {
                case 2046:
                case 2047:
                case 2051:
                case 2054:
                case 2062:
                case 2064:
                case 2067:
                    decorator = new GeneralDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                case 2048:
                case 2050:
                    decorator = new SpineDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                case 2049:
                    decorator = new SpineDecorator(game, decoratorId, Decorator.base_1X1);
                    break;

                case 2061:
                    decorator = new GeneralDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                case 2053:
                    decorator = new GroundGeneralDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                case 2055:
                    decorator = new GeneralDecorator(game, decoratorId, Decorator.base_2X2);
                    break;
                case 2056:
                case 2063:
                    decorator = new GroundBoundaryDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                case 2057:
                case 2058:
                case 2059:
                case 2060:
                    decorator = new SpineDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                case 2065:
                    decorator = new GeneralDecorator(game, decoratorId, Decorator.base_2X2);
                    break;
                case 2066:
                    decorator = new GeneralDecorator(game, decoratorId, Decorator.base_1X2);
                    break;
                default:
                    break;
            }
        }
        else if (decoratorId <= 2099) {
            switch (decoratorId) {
                case 2068:
                case 2069:
                case 2070:
                case 2071:
                case 2072:
                    decorator = new TreeDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                case 2073:
                case 2074:
                    decorator = new GroundGeneralDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                case 2088:
                case 2089:
                case 2090:
                case 2091:
                    decorator = new GeneralDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                case 2095:
                case 2099:
                    decorator = new SpineDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                case 2093:
                case 2096:
                case 2098:
                    decorator = new GeneralDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                case 2084:
                    decorator = new BoundaryDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                case 2094:
                    decorator = new BoundaryDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                case 2085:
                    // The last TileDecorator argument is true for 2085 and for 2125 to 2127, and
                    // false only for 2086.
                    decorator = new TileDecorator(game, decoratorId, Decorator.base_1X1, true);
                    break;
                case 2086:
                    decorator = new TileDecorator(game, decoratorId, Decorator.base_1X1, false);
                    break;
                case 2080:
                case 2097:
                    decorator = new SpineDecorator(game, decoratorId, Decorator.base_2X2);
                    break;
                case 2092:
                    decorator = new SpineDecorator(game, decoratorId, Decorator.base_2X1);
                    break;
                case 2082:
                case 2081:
                case 2083:
                    decorator = new GeneralDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                default:
                    break;
            }
        }
        else if (decoratorId < 2180) {
            // Ids 2108, 2157, 2161, 2163 and 2164 are the only ones here that map to their own
            // dedicated subclass. Changing one of these cases changes the class as well as the
            // footprint.
            switch (decoratorId) {
                case 2157:
                    decorator = new BatHouse(game, decoratorId, Decorator.base_2X2);
                    break;
                case 2125:
                case 2126:
                case 2127:
                    decorator = new TileDecorator(game, decoratorId, Decorator.base_1X1, true);
                    break;
                case 2102:
                case 2100:
                case 2101:
                case 2103:
                case 2106:
                case 2137:
                case 2139:
                case 2140:
                case 2154:
                case 2155:
                    decorator = new GeneralDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                case 2129:
                case 2130:
                case 2132:
                case 2133:
                case 2134:
                case 2135:
                case 2151:
                    decorator = new GeneralDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                case 2153:
                    decorator = new BoundaryDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                case 2104:
                case 2118:
                    decorator = new BoundaryDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                case 2128:
                case 2156:
                    decorator = new GeneralDecorator(game, decoratorId, Decorator.base_2X1);
                    break;
                case 2105:
                    decorator = new TreeDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                case 2149:
                case 2131:
                    decorator = new GeneralDecorator(game, decoratorId, Decorator.base_2X2);
                    break;
                case 2107:
                case 2119:
                case 2168:
                case 2169:
                case 2171:
                case 2172:
                case 2176:
                case 2178:
                    decorator = new SpineDecorator(game, decoratorId, Decorator.base_2X2);
                    break;
                case 2138:
                case 2136:
                    decorator = new GeneralDecorator(game, decoratorId, Decorator.base_1X2);
                    break;
                case 2150:
                    decorator = new SpineDecorator(game, decoratorId, Decorator.base_1X2);
                    break;
                case 2108:
                    decorator = new ChristmasLightFence(game, decoratorId, Decorator.base_1X1);
                    break;
                case 2109:
                case 2110:
                    decorator = new GeneralDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                case 2112:
                    decorator = new GeneralDecorator(game, decoratorId, Decorator.base_2X2);
                    break;
                case 2114:
                case 2159:
                case 2160:
                    decorator = new SpineDecorator(game, decoratorId, Decorator.base_2X2);
                    break;
                case 2161:
                    decorator = new VWagonDecorator(game, decoratorId, Decorator.base_2X2);
                    break;
                case 2162:
                    decorator = new SpineDecorator(game, decoratorId, Decorator.base_2X2);
                    break;
                case 2163:
                    decorator = new DuckPoolDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                case 2113:
                case 2124:
                case 2141:
                case 2142:
                case 2143:
                case 2144:
                case 2145:
                case 2146:
                case 2158:
                case 2165:
                case 2166:
                case 2167:
                case 2170:
                case 2173:
                case 2174:
                case 2177:
                case 2179:
                    decorator = new SpineDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                case 2123:
                case 2175:
                    decorator = new SpineDecorator(game, decoratorId, Decorator.base_2X1);
                    break;
                case 2116:
                case 2115:
                case 2117:
                case 2120:
                case 2121:
                case 2122:
                    decorator = new GeneralDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                case 2111:
                    decorator = new GeneralDecorator(game, decoratorId, Decorator.base_3X3);
                    break;
                case 2164:
                    decorator = new SummerFlowerDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                default:
                    break;
            }
        }
        else {
            // Every id from 2180 upward ends up here. The listed cases run up to 2243, so 2189 to
            // 2198 and anything above 2243 return null.
            switch (decoratorId) {
                case 2180:
                case 2181:
                case 2187:
                case 2199:
                case 2208:
                case 2221:
                case 2223:
                case 2224:
                case 2226:
                case 2237:
                case 2241:
                case 2242:
                case 2243:
                    decorator = new SpineDecorator(game, decoratorId, Decorator.base_2X2);
                    break;
                case 2182:
                case 2183:
                case 2184:
                    decorator = new GeneralDecorator(game, decoratorId, Decorator.base_2X2);
                    break;
                case 2185:
                case 2186:
                case 2200:
                case 2201:
                case 2203:
                case 2204:
                case 2205:
                case 2206:
                case 2207:
                case 2209:
                case 2211:
                case 2212:
                case 2213:
                case 2214:
                case 2215:
                case 2216:
                case 2217:
                case 2218:
                case 2219:
                case 2222:
                case 2225:
                case 2227:
                case 2228:
                case 2229:
                case 2230:
                case 2231:
                case 2233:
                case 2234:
                case 2236:
                case 2239:
                case 2240:
                    decorator = new SpineDecorator(game, decoratorId, Decorator.base_1X1);
                    break;
                case 2188:
                case 2235:
                    decorator = new SpineDecorator(game, decoratorId, Decorator.base_1X2);
                    break;
                case 2202:
                case 2210:
                case 2232:
                case 2238:
                    decorator = new SpineDecorator(game, decoratorId, Decorator.base_2X1);
                    break;
                case 2220:
                    decorator = new SpineDecorator(game, decoratorId, Decorator.base_3X3);
                    break;
                default:
                    break;
            }
        }

        // Only a newly constructed decorator reaches this point with a non-null value. When no
        // case matched, this block is skipped and null is returned.
        if (decorator != null) {
            // The graphic part is chosen by decoratorId, not modelId.
            decorator.setWorldObjectGraphicPart(createDecoratorGraphicPart(decoratorId));
            // This stores the same modelId that was used for the pool lookup at the top of the
            // method.
            decorator.set_world_object_model_id(modelId);
        }
        return decorator;
    }
}
